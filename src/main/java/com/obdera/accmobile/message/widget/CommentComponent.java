/*
 * Shows a paged list of comments, lets a logged-in user post a comment or a reply, and toggles
 * praise on a row. The five-argument constructor stores the MessageItemHolder, mode and flags, and
 * init then builds the views, wires the listeners and starts the first load. Each request calls
 * back into buildDataCallBack, which fills the shared messages list, or reloads page one after a
 * save, and ends in refreshList. The inner CommentAdapter renders each row from messages in one of
 * three layouts chosen by mode, and handles praise results through its own callback.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.entity.MessageItemHolder;
import com.obdera.accmobile.message.helper.DrawableUtil;
import com.obdera.accmobile.message.helper.ListViewUtils;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseDetailActivity;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论组件：评论列表、发表评论以及点赞
 */
public class CommentComponent<S> extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener, DataCallback {

    /**
     * 每日一练数据结构
     */
    private MessageAuthor dayTestInfo = null;
    /**
     * 评论数据列表
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Context对象
     */
    private Context context;
    /**
     * 加载评论的请求类
     */
    private MessageRequest<S> commentLoader;
    /**
     * 评论列表
     */
    private XListView listView;
    /**
     * 评论内容编辑框
     */
    private EditText contentEdit;
    /**
     * Its click goes through onClick, which checks the login state before calling submitComment.
     */
    private TextView submitView;
    /**
     * 评论数据适配器
     */
    private CommentAdapter adapter;
    /**
     * 保存点评的请求类
     */
    private MessageRequest<S> saveRequest;
    /**
     * 是否刷新
     */
    private boolean refreshing;
    /**
     * 是否上拉加载
     */
    private boolean loadingMore;
    /**
     * Sent as pageNumStart and pageNumEnd, so the first load asks for 1 and 10; onRefresh restores
     * these values and onLoadMore moves both forward.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 配置类MessageItemHolder
     */
    private MessageItemHolder commentConfig;
    /**
     * 是否添加底部输入视图
     */
    private boolean attachInput;
    /**
     * 评论的类型，"0"、"1"、"2" 对应不同的展示方式
     */
    private String mode;
    /**
     * 保存评论成功的回调函数
     */
    private SaveSuccessCallback saveCallback;
    /**
     * 是否已保存过回复
     */
    public boolean replySaved;
    /**
     * Set only after a successful save, and cleared by refreshList once it has selected the first
     * row.
     */
    private boolean scrollToTop;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Both praise requests are created by the CommentAdapter constructor, so they stay null until
     * the first list result builds the adapter; every row shares them.
     */
    private MessageRequest<S> addGoodRequest;
    private MessageRequest<S> delGoodRequest;
    /**
     * 是否根据内容的高度来设置listview
     */
    private boolean fixedHeight;

    /**
     * 设置每日一练对象，保存评论时使用
     *
     * @param dayTestInfo 每日一练对象
     */
    public void setDayTestSimpleObject(MessageAuthor dayTestInfo) {
        // Only a MESSAGE_SAVE_MASSAGE_BY_MSID submit reads this object, taking its signature, user
        // id and nickname, so it must be set before such a submit.
        this.dayTestInfo = dayTestInfo;
    }

    /**
     * 设置保存评论成功的回调函数
     * @param callback 回调
     */
    public void setSaveSuccessCallback(SaveSuccessCallback callback){
        this.saveCallback = callback;
    }
    /**
     * 保存评论成功的回调函数
     */
    public interface  SaveSuccessCallback {
        void onSuccess();
    }

    /**
     * 构造方法
     */
    public CommentComponent(Context ctx, AttributeSet attrs) {
        // Through this constructor commentConfig and mode stay null, so init hides the title row,
        // attaches no input bar and loads nothing.
        super(ctx, attrs);
        this.init(ctx);
    }

    /**
     * 构造方法
     */
    public CommentComponent(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.init(ctx);
    }

    /**
     * 构造方法
     * @param config    评论配置信息
     * @param attach    是否添加底部输入视图
     * @param commentMode   评论模式
     * @param fixedHeight    是否根据内容的高度来设置listview
     */
    public CommentComponent(Context ctx, MessageItemHolder config, boolean attach, String commentMode, boolean fixedHeight) {
        super(ctx);
        // These fields are assigned before init because initViews and loadComments read mode,
        // commentConfig, attachInput and fixedHeight.
        this.fixedHeight=fixedHeight;
        this.commentConfig = config;
        this.attachInput = attach;
        this.mode = commentMode;
        this.init(ctx);
    }

    /**
     * 初始化
     */
    private void init(Context ctx) {
        this.context = ctx;
        imageLoader = ImageLoader.getInstance();
        // The same default drawable stands in while loading, for an empty URI and on failure;
        // images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_nan)
                .showImageForEmptyUri(R.drawable.def_nan)
                .showImageOnFail(R.drawable.def_nan)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
                .build();
        // Views come first because bindListeners and the load callbacks use listView and
        // submitView.
        this.initViews();
        this.bindListeners();
        this.loadComments();
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // Nothing is requested until the component carries a MessageItemHolder. The loader is
        // created once, with the load type current at the first call.
        if (this.commentConfig == null) {
            return;
        }
        if (commentLoader == null) {
            commentLoader = new MessageRequest<>(this.commentConfig.getLeftState(), this);
        }
        // These parameters are overwritten on every call, so each request carries the current
        // pageNum and pageSize.
        commentLoader.getParams().put("pageNumStart", "" + pageNum);
        commentLoader.getParams().put("pageNumEnd", pageSize + "");
        // The id parameters depend on the holder's current load type: a question load also sends
        // the site id, and a reply or praise-list load sends the holder's title as messageID.
        switch (this.commentConfig.getLeftState()) {
            case MESSAGE_GET_NEWS_BY_QUESTION:
                commentLoader.getParams().put("questionID", commentConfig.getSubTitle());
                commentLoader.getParams().put("siteID", AppConfig.getSiteId());
                break;
            case MESSAGE_GET_REPLAY_LIST:
            case MESSAGE_GET_GOOD_LIST_BY_MSID:
                commentLoader.getParams().put("messageID", commentConfig.getTitle());
                break;
            default:
                break;

        }
        commentLoader.execute();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this);
        this.submitView.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The input bar is inflated on its own and is placed in the holder's item layout only at
        // the end of this method.
        View view = View.inflate(context, R.layout.bottom_comment_layout, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        View listLayout = View.inflate(context, R.layout.comment_line_title, null);

        listView = (XListView) listLayout.findViewById(R.id.lv_comment_and_praise);
        // Only mode "2" keeps the title row and divider line; every other mode, null included,
        // hides them.
        if (!"2".equals(this.mode)) {
            listLayout.findViewById(R.id.rl_comment_layout).setVisibility(GONE);
            listLayout.findViewById(R.id.v_line).setVisibility(GONE);
        }else{
            listLayout.findViewById(R.id.ll_root_layout).setPadding(0,0,0, DensityUtils.dip2px(20));//让listview不贴着底部输入框
        }
        addView(listLayout, layoutParams);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);

        submitView = (TextView) view.findViewById(R.id.tv_submit);
        contentEdit = (EditText) view.findViewById(R.id.et_comment_content);
        // Each text change sets the parent's bottom padding to the input bar's current height.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommentComponent.this.getParent() != null)
                    ((ViewGroup) CommentComponent.this.getParent()).setPadding(0, 0, 0, view.getHeight());
            }
        });
        // The bar is attached only when a holder with an item layout exists and attachInput is
        // true; otherwise the edit box and submit button are never added to the screen.
        if (this.commentConfig != null && this.commentConfig.getItemLayout() != null && attachInput)
            this.commentConfig.getItemLayout().addView(view, params);
    }

    @Override
    public void onRefresh() { // 刷新
        refreshing = true;
        // A refresh goes back to the first window, 1 and 10, and the result then replaces the
        // list.
        pageNum = 1;
        pageSize = 10;
        this.loadComments();
    }

    @Override
    public void onLoadMore() { // 加载更多
        loadingMore = true;
        // Both values move forward each time: 1 and 10 become 11 and 21, then 21 and 31; with
        // loadingMore set, the result is appended.
        pageNum += 10;
        pageSize = pageNum + 10;
        this.loadComments();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks open the detail screen only in mode "2"; the list position is shifted down by
        // one, so position 1 opens messages.get(0).
        if (messages.size() > 0) {
            // 跳转到评论详情页面
            if ("2".equals(this.mode)) {
                MessageInfo bean = messages.get(position - 1);
                Intent intent = new Intent(context, CommentAndPraiseDetailActivity.class);
                intent.putExtra("commentAndPraise", bean);
                context.startActivity(intent);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交评论事件
            case R.id.tv_submit:
                // A user who is not logged in is sent to the login screen and nothing is posted.
                if (AppPreferences.isLogin()) {
                    this.submitComment();
                } else {
                    LoginHelper.openLoginAccount(context);
                }
                break;
        }

    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Empty text only shows a toast, and with no network the method returns before any request
        // is built.
        String content = contentEdit.getText().toString().toString();  //评论的内容
        boolean isEmpty = StringUtil.isEmpty(content);
        if (!isEmpty) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showToast(context, (CharSequence) getResources().getString(R.string.no_net));
                return;
            }
            // Needs a holder: its right state picks both the request type and which parameters are
            // sent.
            MessageRequestType type = this.commentConfig.getRightState();
            if (saveRequest == null) {
                saveRequest = new MessageRequest<>(type, this, 1);
            }
            // The save request is kept after the first submit, so its type stays the one from that
            // first call, and each submit rewrites the parameters for the current state.
            switch (this.commentConfig.getRightState()) {
                case MESSAGE_SAVE_MASSAGE_BY_MSID:
                    saveRequest.getParams().put("questionID", this.commentConfig.getSubTitle());
                    saveRequest.getParams().put("messageContext", content);
                    saveRequest.getParams().put("siteID", AppConfig.getSiteId());
                    saveRequest.getParams().put("qvContext", "题干");
                    saveRequest.getParams().put("moduleName", "每日一练");
                    saveRequest.getParams().put("quesDate", dayTestInfo.getSignature());
                    saveRequest.getParams().put("type", "1");
                    saveRequest.getParams().put("subjectID", dayTestInfo.getUserId());
                    saveRequest.getParams().put("subjectName", dayTestInfo.getNickname());
                    break;
                case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID:
                    saveRequest.getParams().put("messageID", commentConfig.getTitle());
                    saveRequest.getParams().put("beUid", commentConfig.getTimeText());
                    saveRequest.getParams().put("commentContext", content);
                    break;
                default:
                    break;

            }
            // The result comes back in buildDataCallBack under the save type names.
            saveRequest.execute();
        } else {
            ToastUtil.showToast(context, (CharSequence) getResources().getString(R.string.no_comment_content));
        }
    }

    /**
     * 设置内容的list
     * @param lists 评论列表
     */
    public void setLists(List<MessageInfo> lists) {
        // The list is held by reference, so later loads clear and refill the caller's list; the
        // rows change only on the next refreshList.
        this.messages = lists;
    }

    @Override
    public void buildDataCallBack(final DataResult result) {
        // A failed result only ends any refresh or load-more in progress.
        if (result.isSuccess()) {
            // Results are routed by the name of their request type enum.
            switch (result.getRequestParams().name()) {
                case "MESSAGE_GET_NEWS_BY_QUESTION":
                case "MESSAGE_GET_GOOD_LIST_BY_MSID":
                case "MESSAGE_GET_REPLAY_LIST":
                    // 获取评论信息
                    if (result.isSuccess()) {
                        List<MessageInfo> comments = (List<MessageInfo>) result.getData();

                        // A refresh or first load clears and replaces the list, while a load-more
                        // appends to it. The adapter is notified even for a null result.
                        if (!loadingMore) {
                            if (refreshing) {
                                listView.stopRefresh();
                                refreshing = false;
                            }
                            // The old rows are dropped only once new data has arrived
                            // successfully.
                            messages.clear();
                        } else {
                            listView.stopLoadMore();
                            loadingMore = false;
                        }

                        // A null data list still redraws the list, which is then empty unless this
                        // was a load-more.
                        if (comments != null) {
                            messages.addAll(comments);
                        }
                        refreshList();
                    }
                    break;
                case "MESSAGE_SAVE_MASSAGE_BY_MSID":
                case "MESSAGE_SAVE_REPLY_MASSAGE_BYMSID":
                    if ("MESSAGE_SAVE_REPLY_MASSAGE_BYMSID".equals(result.getRequestParams().name())) {
                        // replySaved is public, and once a reply has been saved it stays true for
                        // the life of the component.
                        if (!replySaved)
                            replySaved = true;
                    }
                    // After a successful save, the list is reloaded from the first page. Because
                    // loadingMore is false, the list is replaced, and
                    // refreshList then jumps to the first row once.
                    scrollToTop = true;
                    pageNum = 1;
                    pageSize = 10;
                    // The reload starts before the edit box is cleared; it skips the refreshing
                    // flag, so pull-to-refresh is not stopped.
                    this.loadComments();
                    contentEdit.setText("");
                    // 保存评论成功的回调
                    if(saveCallback != null){
                        saveCallback.onSuccess();
                    }
                    ToastUtil.showToast(context, (CharSequence) "评论成功");
                    break;
                default:
                    break;
            }

        } else {
            // Both flags are checked on their own, so whichever one is running is stopped and
            // reset.
            if (refreshing) {
                listView.stopRefresh();
                refreshing = false;
            }
            if (loadingMore) {
                listView.stopLoadMore();
                loadingMore = false;
            }
        }
    }

    public void refreshList() {
        // The adapter is built on the first result; later results only notify it.
        if (adapter == null) {
            adapter = new CommentAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Pull-to-load is offered while the list holds at least 10 rows: 10 rows enable it, and 9
        // disable it.
        if (messages.size() >= 10) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // Jumps to the first row once after a save, then clears the flag.
        if (scrollToTop) {
            scrollToTop = false;
            listView.setSelection(0);
        }
        // When fixedHeight is true, ListViewUtils.fitListViewHeight is applied to the list after
        // every update.
        if(fixedHeight){
            ListViewUtils.fitListViewHeight(listView);
        }
    }

    /**
     * Reads the outer messages list directly, so any change to that field shows up on the next
     * notify.
     */
    class CommentAdapter extends BaseAdapter implements DataCallback {
        private TextView clickedView;
        private MessageInfo clickedItem;

        public CommentAdapter() {
            // Registers itself as the callback, so praise results go to this adapter and not to
            // the component.
            addGoodRequest = new MessageRequest<>(MessageRequestType.MESSAGE_ADD_GOOD, this);
            delGoodRequest = new MessageRequest<>(MessageRequestType.MESSAGE_DEL_GOOD, this);
        }

        @Override
        public int getCount() {
            // A null list, which setLists allows, counts as zero rows.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages == null || messages.size() == 0 ? null : messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and reuse their ViewHolder through the view tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.comment_component_item, null);
                holder = new ViewHolder();
                holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.sendMsgView = (TextView) convertView.findViewById(R.id.tv_send_msg);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_other_comment_conent);
                holder.gradeView = (TextView) convertView.findViewById(R.id.tv_grade_cur);
                holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise_cnt);
                holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply_cnt);

                holder.upLayout = (RelativeLayout) convertView.findViewById(R.id.up_layout);
                holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final, so the click listeners below keep the message of this row.
            final MessageInfo message = messages.get(position);
            holder.headIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalNav.openMyInfo(context, message.getCreateTime());
                }
            });
            // 点赞数不显示
            holder.praiseView.setVisibility(GONE);
            // A non-empty mode other than "2" hides the reply count and shows getQuote; a null or
            // empty mode, and mode "2", take the else branch.
            if (!StringUtil.isEmpty(mode) && !mode.equals("2")) {
                holder.replyView.setVisibility(GONE);
                holder.contentView.setText(message.getQuote());
                if (mode.equals("0")) {
                    // 类型为"0"时使用不同的评论布局
                    holder.bottomLayout.setVisibility(GONE);

                    // Each bind clears upLayout and re-adds the username and grade views with new
                    // rules, so a reused row is laid out the same way.
                    holder.upLayout.removeAllViews();
                    holder.upLayout.setPadding(0, DensityUtils.dip2px(5), 0, 0);

                    RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    rlParams1.leftMargin = DensityUtils.dip2px(10);
                    holder.upLayout.addView(holder.usernameView, rlParams1);
                    RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                    rlParams2.leftMargin = DensityUtils.dip2px(5);
                    rlParams2.addRule(RIGHT_OF, R.id.tv_username);
                    holder.upLayout.addView(holder.gradeView, rlParams2);
                    //添加分割线
                    if (holder.divider == null) {
                        View view = new View(context);
                        view.setBackgroundColor(context.getResources().getColor(R.color.space_line_color));
                        RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 1);
                        rlParams3.addRule(ALIGN_BOTTOM, R.id.iv_head);
                        rlParams3.leftMargin = DensityUtils.dip2px(50);
                        holder.rootLayout.addView(view,rlParams3);
                        holder.divider = view;
                    }
                }
            } else {
                holder.contentView.setText(message.getReceiver());
                DrawableUtil.setTextDrawableWithPadding(context, holder.replyView, R.drawable.btn_huifu_n, R.drawable.btn_huifu_s, 10);
                // getNickname equal to "1" marks the row as praised and gives it the filled icon;
                // any other value shows the pressable one.
                if ("1".equals(message.getNickname())) {
                    DrawableUtil.setTextDrawable(context, holder.praiseView, R.drawable.btn_yizan, 10);
                } else {
                    DrawableUtil.setTextDrawableWithPadding(context, holder.praiseView, R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
                }
            }
            // The avatar URL comes from getSender, and the date text is formatted from getContent.
            imageLoader.displayImage(message.getSender(), holder.headIcon, imageOptions);
            holder.headIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.usernameView.setText(message.getFileUrl().trim());
            holder.dateView.setText(DateUtil.formatDisplayTime(message.getContent()));
            // The getCreateTime value is compared with the logged-in user id, so a user cannot
            // start a chat with themselves.
            holder.sendMsgView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) { // 发私信消息
                    if(message.getCreateTime().equals(AppPreferences.getUserId())){
                        ToastUtil.showToast(context, (CharSequence) "不能给自己发消息");
                    }else {
                    ChatActivity.start(context, message.getCreateTime(), TIMConversationType.C2C);
                    }
                }
            });
            holder.praiseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { // 点赞或取消点赞
                    // The last clicked view and item are remembered so the praise callback knows
                    // what to update.
                    clickedView = (TextView) v;
                    clickedItem = message;
                    if ("1".equals(clickedItem.getNickname())) { // 已赞,取消
                        delGoodRequest.getParams().put("messageID", message.getPubTime());
                        delGoodRequest.execute();
                    } else { // 未赞，点赞
                        addGoodRequest.getParams().put("messageID", message.getPubTime());
                        addGoodRequest.execute();
                    }

                }
            });
            holder.replyView.setOnClickListener(new OnClickListener() { // 回复

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentAndPraiseDetailActivity.class);
                    intent.putExtra("commentAndPraise", message);
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
            });
            // Level, praise count and reply count are written on every bind, so reused rows never
            // show stale values.
            holder.gradeView.setText("LV" + message.getUpdateTime()); // 用户等级
            holder.praiseView.setText(message.getCount() + ""); // 点赞次数
            holder.replyView.setText(message.getType() + ""); // 回复次数
            return convertView;
        }

        @Override
        public void buildDataCallBack(final DataResult result) {
            // Failed praise requests leave the icon and count unchanged.
            if (result.isSuccess()) {
                switch (result.getRequestParams().name()) {
                    case "MESSAGE_ADD_GOOD": // 点赞
                        DrawableUtil.setTextDrawable(context, clickedView, R.drawable.btn_yizan, 10);
                        clickedItem.setNickname("1");
                        // The item and the view are updated in place, without notifying the
                        // adapter: a count of 4 becomes 5 and shows as "5".
                        clickedItem.setCount(clickedItem.getCount() + 1);
                        clickedView.setText("" + clickedItem.getCount());
                        break;
                    case "MESSAGE_DEL_GOOD": // 取消点赞
                        DrawableUtil.setTextDrawableWithPadding(context, clickedView, R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
                        clickedItem.setNickname("0");
                        clickedItem.setCount(clickedItem.getCount() - 1);
                        clickedView.setText("" + clickedItem.getCount());
                        break;
                    default:
                        break;
                }
            }
        }

        class ViewHolder {
            // 头像
            ImageView headIcon;
            // 用户名
            TextView usernameView;
            // 日期
            TextView dateView;
            // 评论内容
            TextView contentView;
            // 等级
            TextView gradeView;
            // 回复数量
            TextView replyView;
            // 点赞数量
            TextView praiseView;
            // 发私信消息
            TextView sendMsgView;
            RelativeLayout upLayout;
            RelativeLayout bottomLayout;
            RelativeLayout rootLayout;
            View divider;
        }
    }


}
