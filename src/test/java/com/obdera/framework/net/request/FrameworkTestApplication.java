package com.obdera.framework.net.request;

import com.obdera.framework.BaseVolleyApplication;

/** The framework's application base, as the app's application extends it. */
public class FrameworkTestApplication extends BaseVolleyApplication {
}
