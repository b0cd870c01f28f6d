/*
 * Shows the study plan as a web page in the X5 web activity, under the app's own title bar. The
 * page URL is built by SchoolUrlFactory from SchoolApiType.SCHOOL_STUDY_PLAN with a type parameter
 * chosen by the user's role. The page is exposed to JavaScript under the name
 * "JavaScriptInterface", through a JsBridge subclass that adds nothing to the base bridge.
 */
package com.obdera.accmobile.school.ui;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.SchoolUrlFactory;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class SchoolStudyPlanActivity extends X5JSWebActivity {
    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText("学习计划");
    }

    @Override
    protected String webUrl() {
        // The type parameter is added to the shared RequestParams object from SchoolApiType, not
        // to a copy.
        RequestParams p = SchoolApiType.SCHOOL_STUDY_PLAN;
        // The page gets type "2" for a school teacher and "1" otherwise.
        if (AppPreferences.isSchoolTeacher()) {
            p.addParam("type", "2");
        } else {
            p.addParam("type", "1");
        }
        String url = SchoolUrlFactory.getInstance().buildUrl(p);
        Logger.log("web", url);
        return url;
    }

    @Override
    protected String setTitle() {
        return "学习计划";
    }
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
    @Override
    protected void setJSFunction() {
        // The anonymous subclass overrides nothing, so the page gets only the base JsBridge
        // behaviour.
        jsBridge = new JsBridge(webView) {

        };
    }
}
