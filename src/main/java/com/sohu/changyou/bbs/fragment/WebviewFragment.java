/*
 * Shows a forum thread in two embedded web views, one with every post and one filtered to the
 * thread author, and lets the user reply, comment, favorite, share, jump to a page and attach
 * images. Loading starts in onAccessTokenReady, which signs a viewthread URL from requestParams.
 * That map then keeps the tid and fid that later replies and comments reuse. Page scripts reach
 * back through the "Android" JavaScript interface, and taps on in-page links are routed by
 * shouldOverrideUrlLoading into reply mode, comment mode, deletion or other screens. Images chosen
 * by camera or gallery are cropped, saved as JPEGs and listed in selectedImages. UploadImagesTask
 * uploads them and passes the joined attachment ids to postReply.
 */
package com.sohu.changyou.bbs.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.sohu.changyou.bbs.AndroidJavaScript;
import com.sohu.changyou.bbs.activity.ForumFriendListActivity;
import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.ReplyEntity;
import com.sohu.changyou.bbs.data.entity.SmileEntity;
import com.sohu.changyou.bbs.data.entity.UploadImageEntity;
import com.sohu.changyou.bbs.data.entity.WhiteListEntity;
import com.sohu.changyou.bbs.util.CircleFlowIndicator;
import com.sohu.changyou.bbs.util.ViewFlow;
import com.sohu.changyou.bbs.view.keybord.LinearLayoutView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IntentBuilder;
import unnamed.MessageSettings;
import unnamed.PostRequest;
import unnamed.ShareInfo;
import unnamed.ReplyAdapter;
import unnamed.PermissionDialogs;
import unnamed.MediaFileUtils;
import unnamed.JsonParser;
import unnamed.SmileAdapter;
import unnamed.ReplyListRequest;
import unnamed.PermissionUtils;
import unnamed.CommentRequest;
import unnamed.ReplyRequest;
import unnamed.StringEncoder;
import unnamed.ToastUtil;
import unnamed.OAuthSigner;
import unnamed.HttpClientWrapper;
import unnamed.UploadListener;
import unnamed.AppLog;
import unnamed.SmileRequest;
import unnamed.CameraIntentHelper;
import unnamed.KeyboardStateListener;
import unnamed.AccountManager;
import unnamed.DeleteFavoriteRequest;
import unnamed.WhiteListRequest;
import unnamed.UrlUtils;
import unnamed.DeleteThreadRequest;
import unnamed.RequestError;
import unnamed.PickerDialog;
import unnamed.AppContext;
import unnamed.ResourceIds2;
import unnamed.AddFavoriteRequest;
import unnamed.WebviewFragmentPermissions;
import unnamed.RequestHandle;
import unnamed.DeleteThreadDialog;
import unnamed.DrawableIds;
import unnamed.ImagePickerDialog;
import unnamed.ViewIds2;
import unnamed.PermissionRequest;
import unnamed.LayoutIds;
import unnamed.AppResources;
import com.ixraro.zzb.R;
import unnamed.TypeToken2;

/**
 * Fragment behind the thread screen; it also serves as the JavaScript callback for both web views,
 * the smiley click listener and the keyboard state listener of the bottom tool view.
 */
public class WebviewFragment extends AccessTokenFragment implements AndroidJavaScript.JsCallback, SmileAdapter.OnSmileClickListener, KeyboardStateListener {

    /**
     * Handle of the reply or comment post in flight; the send button and postReply return early
     * while it is neither finished nor cancelled, so a second tap cannot post twice.
     */
    RequestHandle request;
    private ReplyAdapter replyAdapter;
    /**
     * Canned replies; loadReplies swaps in a new list object on success, so an adapter built
     * before that still shows the old empty list.
     */
    private List<ReplyEntity> replies = new ArrayList<ReplyEntity>();
    private WebView webView;
    /**
     * Second view that loads the same signed URL plus an authorid parameter, so it lists only the
     * thread author's posts.
     */
    private WebView landlordWebView;
    private RelativeLayout addReplyLayout;
    private RelativeLayout addExpressionLayout;
    private LinearLayout smileLayout;
    private RelativeLayout addImageLayout;
    private LinearLayout postImageContainer;
    private TextView postImageCount;
    private HorizontalScrollView postScrollView;
    protected CameraIntentHelper cameraIntentHelper = new CameraIntentHelper();
    /**
     * Paths of the compressed JPEGs waiting for upload; the order matches the thumbnail views in
     * postImageContainer, which the delete buttons rely on.
     */
    protected List<String> selectedImages = new ArrayList<String>();
    private ListView replyList;
    private ViewFlow smileFlow;
    private CircleFlowIndicator flowIndicator;
    private LinearLayout replyLayout;
    private LinearLayout toolLayout;
    private LinearLayout toolContent;
    /**
     * Thread passed in the launching intent under "athread"; it may be null, and then
     * onAccessTokenReady loads nothing.
     */
    private AThreadEntity thread;
    /**
     * Whether the thread is in the user's favorites, as last reported by the page's isFavorite
     * script or changed by the collection button.
     */
    private boolean favorite;
    private ImageView collectionButton;
    private RelativeLayout radioGroup;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private TextView text1;
    private View line1;
    private TextView text2;
    private View line2;
    private EditText replyEdit;
    private TextView sendButton;
    private LinearLayoutView bottomToolView;

    private ImageButton keyboardButton;
    private ImageButton moreButton;
    /**
     * When set, finishPage opens the main screen before finishing, so leaving this screen does not
     * drop the user out of the app.
     */
    private boolean returnToMain;
    /**
     * Side length in pixels of each square image tile, computed in onCreate from the display
     * width.
     */
    private int imageSize = 0;
    /**
     * URL handed to the share sheet; back navigation updates it to the web view's current URL.
     */
    private String threadUrl;
    private ProgressDialog progressDialog;

    private Handler handler;
    /**
     * Signed thread URL without the authorid filter; loadPage rewrites its page parameter to jump
     * between pages.
     */
    private String pageUrl;
    private boolean keyboardShown = false;
    /**
     * False for a reply to the thread, true for a comment on a single post;
     * shouldOverrideUrlLoading sets it from the link the user tapped, and it decides how the send
     * button posts.
     */
    private boolean commentMode = false;
    /**
     * Holds the pid query value from the last reply or comment link, and is sent as the page
     * argument of the post request.
     */
    private int page;
    private EditText pageEdit;
    private TextView pageTitle;
    /**
     * Author named by a comment link's commentauthor parameter; hasCommentAuthor tells the comment
     * request whether it is set.
     */
    private String commentAuthor = null;
    private boolean hasCommentAuthor = false;
    /**
     * Common request parameters plus the viewthread keys; besides signing the page URL, its tid
     * and fid entries are read back when posting and uploading.
     */
    private TreeMap<String, Object> requestParams = new TreeMap<String, Object>();

    /**
     * Space-separated ids and names of every friend mentioned so far, each grown by one batch per
     * friend-picker result.
     */
    private String cidList;
    private String nameList;
    private String selectedName;
    /**
     * Mentioned friends keyed by id; openFriendPicker sends these keys so the picker knows who is
     * already chosen.
     */
    private Map<String, String> selectedFriends = new HashMap<String, String>();
    /**
     * Regex patterns for outside links allowed to open in a second web screen; while null, such
     * links are swallowed.
     */
    private List<String> allowedUrls;

    private static final String[] cameraStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the results of the gallery (0), camera (1), crop (2) and friend-picker (7) requests.
     * Each image path ends with a bitmap that is saved and added as a thumbnail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results go to the superclass untouched and nothing else runs.
        if (Activity.RESULT_OK != resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }


        Bitmap bitmap = null;
        // The camera wrote its photo to a path the helper knows; that file is sent on to the crop
        // screen.
        if (requestCode == 1) {
            final String filePath = CameraIntentHelper.getCameraImagePath();
            File fileSrc = new File(filePath);

            Uri mImageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageUri = FileProvider.getUriForFile(AppContext.getInstance().getContext(), "com.ixraro.zzb.fileprovider", fileSrc);
            } else {
                mImageUri = Uri.fromFile(fileSrc);
            }

            Intent intent = this.cameraIntentHelper.createCropIntent(mImageUri);
            try {
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(fileSrc));
            }
        } else if (requestCode == 0) {
            final String filePath = CameraIntentHelper.getImagePath(activity, data);
            File fileSrc = new File(filePath);
            Intent intent = this.cameraIntentHelper.createCropIntent(data.getData());
            try {
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                bitmap = MediaFileUtils.decodeBitmap(activity, Uri.fromFile(fileSrc));
            }
        } else if (requestCode == 2) {
            bitmap = MediaFileUtils.decodeBitmap(activity, this.cameraIntentHelper.getCropUri());
            MediaFileUtils.deleteUri(activity, this.cameraIntentHelper.getCropUri());
        } else if (!TextUtils.isEmpty(null)) {
            bitmap = BitmapFactory.decodeFile(null);
        } else if (requestCode == 7) {
            // Friends picked for an @ mention
            String cid = data.getStringExtra("cid");
            String name = data.getStringExtra("name");
            // Ids and names come back space-joined and are paired by index; an id with no matching
            // name is skipped. Example: cid "3 9" and name "ann bo" store 3 to ann and 9 to bo.
            String[] cidArray = cid.split(" ");
            String[] nameArray = name.split(" ");
            if (cidArray != null && cidArray.length > 0) {
                for (int i = 0; i < cidArray.length; i++) {
                    if (nameArray.length > i) {
                        selectedFriends.put(cidArray[i], nameArray[i]);
                    }
                }
            }
            if (cidList == null) {
                cidList = cid;
            } else {
                cidList = cidList + " " + cid;
            }
            if (nameList == null) {
                nameList = name;
            } else {
                nameList = nameList + " " + name;
            }
            selectedName = name;
            // Inserts the names at the cursor, then removes the one character before the old
            // cursor, which is the "@" that opened the picker. Example: "hi @" with the cursor at
            // 4 becomes "hi @ann" and then "hi ann".
            int position = replyEdit.getSelectionStart();
            replyEdit.getText().insert(position, selectedName);
            if (position >= 1) {
                replyEdit.getText().replace(position - 1, position, "");
            }
            highlightNames(nameList);
        }

        if (bitmap != null) {

            // The image is written as a JPEG at quality 50 to the external cache, named by the
            // current time in milliseconds so each pick gets its own file.
            final String filePath = activity.getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

            File file = new File(filePath);
            try {
                OutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed write removes the partial file and stops before the path is recorded,
                // so selectedImages never lists an unusable file.
                file.delete();
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            this.selectedImages.add(filePath);

            this.postImageCount.setVisibility(View.VISIBLE);
            this.postImageCount.setText(this.selectedImages.size() + "");


            LinearLayout parent = this.postImageContainer;
            // The last child is the add-image tile from onCreateView, so each new thumbnail goes
            // just before it and the tile stays at the end.
            int position = parent.getChildCount() - 1;
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this.activity).inflate(LayoutIds.fragment_post_img_item, null, false);

            ImageView img = (ImageView) item.findViewById(ViewIds2.fragment_post_img_item_img);

            ImageView delBtn = (ImageView) item.findViewById(ViewIds2.fragment_post_img_item_img_del);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setTag(filePath);
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped thumbnail's path in selectedImages and removes the view at
                    // the same index, which works because list and container are kept in the same
                    // order. An unmatched path falls back to index 0.
                    String filePath = (String) v.getTag();
                    int index = 0;
                    if (WebviewFragment.this.selectedImages == null) {
                        WebviewFragment.this.selectedImages = new ArrayList<String>();
                    }

                    for (int i = 0; i < WebviewFragment.this.selectedImages.size(); i++) {
                        if (WebviewFragment.this.selectedImages.get(i).equals(filePath)) {
                            index = i;
                            break;
                        }
                    }

                    WebviewFragment.this.selectedImages.remove(index);

                    WebviewFragment.this.postImageContainer.removeViewAt(index);

                    WebviewFragment.this.postImageCount.setText("" + WebviewFragment.this.selectedImages.size());

                    // With no images left, the container is centred again so the lone add tile
                    // sits in the middle.
                    if (WebviewFragment.this.selectedImages.size() == 0) {
                        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(WebviewFragment.this.postImageContainer.getLayoutParams());

                        parentParams.gravity = Gravity.CENTER;

                        WebviewFragment.this.postImageContainer.setLayoutParams(parentParams);
                    }
                }
            });

            img.setImageBitmap(bitmap);

            parent.addView(item, position, new LinearLayout.LayoutParams(imageSize, imageSize));

            // Once a thumbnail exists the strip is left-aligned so it can scroll horizontally.
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(parent.getLayoutParams());

            parentParams.gravity = Gravity.LEFT;

            parent.setLayoutParams(parentParams);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the thread and the return-to-main flag from the hosting activity's intent; without
        // extras both keep their defaults of null and false.
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                thread = (AThreadEntity) bundle.getSerializable("athread");
                returnToMain = Boolean.valueOf(bundle.getBoolean("bToMain"));
            }
        }

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        // Three tiles per screen width minus a margin; for example, a 1080-pixel display gives
        // 1080 / 3 - 20 = 340.
        imageSize = (width / 3) - 20;
    }

    /**
     * Builds the screen under the title bar and wires the bottom tool panels, both web views, the
     * tab switch, the send path and the key handling. It then starts loading the smileys and
     * canned replies. The thread itself loads later in onAccessTokenReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_webview, container, false);

        // The bottom tool view reports keyboard show and hide to onKeyboardStateChanged, and
        // tapping it closes the keyboard and tool panels.
        bottomToolView = (LinearLayoutView) view.findViewById(ViewIds2.ll_bottom_tool);

        bottomToolView.setKeyBordStateListener(this);

        bottomToolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolbar();
            }
        });

        toolLayout = (LinearLayout) view.findViewById(ViewIds2.ll_tool);
        toolContent = (LinearLayout) view.findViewById(ViewIds2.ll_tool_content);
        toolContent.setVisibility(View.GONE);

        smileFlow = (ViewFlow) view.findViewById(ViewIds2.view_flow);
        flowIndicator = (CircleFlowIndicator) view.findViewById(ViewIds2.circle_flow_indication);

        replyLayout = (LinearLayout) view.findViewById(ViewIds2.ll_post_reply);
        replyList = (ListView) view.findViewById(ViewIds2.lv_reply);
        //点击回复列表，添加到输入框
        replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Appends the tapped canned reply to whatever is already typed and moves the
                // cursor to the end.
                ReplyEntity entity = (ReplyEntity) (replyList.getAdapter().getItem(position));
                replyEdit.setText(replyEdit.getText().toString() + entity.content);
                replyEdit.setSelection(replyEdit.getText().length());
            }
        });

        addReplyLayout = (RelativeLayout) view.findViewById(ViewIds2.post_add_reply);
        addReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomToolView.setVisibility(View.VISIBLE);

                replyLayout.setVisibility(View.VISIBLE);
                smileLayout.setVisibility(View.GONE);
                postScrollView.setVisibility(View.GONE);


                // A new adapter is built on every tap so it picks up the list that loadReplies may
                // have swapped in since the screen was created.
                replyAdapter = new ReplyAdapter(activity, replies);

                replyList.setAdapter(replyAdapter);

                // The keyboard is dropped so the reply list panel is not hidden behind it.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });


        smileLayout = (LinearLayout) view.findViewById(ViewIds2.ll_smile);

        addExpressionLayout = (RelativeLayout) view.findViewById(ViewIds2.post_add_expression);
        addExpressionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomToolView.setVisibility(View.VISIBLE);
                smileLayout.setVisibility(View.VISIBLE);

                replyLayout.setVisibility(View.GONE);
                postScrollView.setVisibility(View.GONE);


            }
        });

        postScrollView = (HorizontalScrollView) view.findViewById(ViewIds2.hs_post_scroll_view);
        postScrollView.setVisibility(View.VISIBLE);

        addImageLayout = (RelativeLayout) view.findViewById(ViewIds2.rl_post_add_layout);
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomToolView.setVisibility(View.VISIBLE);
                postScrollView.setVisibility(View.VISIBLE);

                smileLayout.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
            }
        });

        postImageContainer = (LinearLayout) view.findViewById(ViewIds2.ll_post_container);
        postImageCount = (TextView) view.findViewById(ViewIds2.post_add_pic);

        // Builds the permanent add-image tile that always stays the last child of
        // postImageContainer.
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(this.activity).inflate(LayoutIds.fragment_post_img_item, null, false);

        ImageView img = (ImageView) item.findViewById(ViewIds2.fragment_post_img_item_img);
        img.setImageResource(DrawableIds.bbs_addimg_icon);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ImagePickerDialog picker = new ImagePickerDialog(activity);
                picker.setPickerListener(new PickerDialog.PickerListener() {
                    @Override
                    public void onPick(int id) {
                        picker.dismiss();
                        // 1: camera, 2: gallery
                        if (id == 1) {
                            // requestPermissionsFrom returns true only when neither camera nor
                            // storage needs a tip. Otherwise its tip chain starts the camera once
                            // the user has gone through the tips.
                            if (requestPermissionsFrom(0, "bbs", cameraStoragePermissions)) {
                                WebviewFragmentPermissions.pickCameraImageWithPermissionCheck(WebviewFragment.this);
                            }
                        } else if (id == 2) {
                            // When the storage check reports true, a tip is shown first and the
                            // gallery opens from the tip's click. Otherwise the gallery opens
                            // straight away.
                            if (PermissionUtils.checkPermission("bbs", Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PermissionUtils.showPermissionTip(getChildFragmentManager(), "bbs", Manifest.permission.WRITE_EXTERNAL_STORAGE, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebviewFragmentPermissions.pickGalleryImageWithPermissionCheck(WebviewFragment.this);
                                    }
                                });
                            } else {
                                WebviewFragmentPermissions.pickGalleryImageWithPermissionCheck(WebviewFragment.this);
                            }
                        }
                    }
                });

                picker.show();
            }
        });

        this.postImageContainer.addView(item, new LinearLayout.LayoutParams(imageSize, imageSize));

        collectionButton = (ImageView) view.findViewById(ViewIds2.webview_collection_btn);
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the favorite on the server; the icon and flag change only in the success
                // callback, so a failed request leaves the state as it was.
                if (favorite) {
                    DeleteFavoriteRequest deleteFavoriteRequest = new DeleteFavoriteRequest(activity);
                    deleteFavoriteRequest.setThreadId(thread.tid);
                    deleteFavoriteRequest.send(new DeleteFavoriteRequest.DeleteFavoriteParser() {
                        @Override
                        public void onSuccess(Object model) {
                            ToastUtil.show("取消收藏");
                            collectionButton.setImageResource(DrawableIds.collection);
                            favorite = false;
                        }

                        @Override
                        public void onFailure(RequestError error, Object model) {
                            ToastUtil.show(error.getErrorMessage());
                        }
                    }, BaseRequest.HttpRequestType.POST);

                } else {
                    AddFavoriteRequest addFavoriteRequest = new AddFavoriteRequest(activity);
                    addFavoriteRequest.setThreadId(thread.tid);
                    addFavoriteRequest.send(new AddFavoriteRequest.AddFavoriteParser() {
                        @Override
                        public void onSuccess(Object model) {
                            ToastUtil.show(String.valueOf(model));
                            collectionButton.setImageResource(DrawableIds.collection_p);
                            favorite = true;
                        }

                        @Override
                        public void onFailure(RequestError error, Object model) {
                            ToastUtil.show(error.getErrorMessage());
                        }
                    }, BaseRequest.HttpRequestType.POST);
                }

            }
        });

        webView = (WebView) view.findViewById(ViewIds2.fragment_webview);
        landlordWebView = (WebView) view.findViewById(ViewIds2.fragment_webview_landlord);

        radioGroup = (RelativeLayout) view.findViewById(ViewIds2.webview_radio_group);
        layout1 = (LinearLayout) view.findViewById(ViewIds2.webview_radio_1);
        layout2 = (LinearLayout) view.findViewById(ViewIds2.webview_radio_2);

        text1 = (TextView) view.findViewById(ViewIds2.tv_radio_1);
        line1 = (View) view.findViewById(ViewIds2.tv_view_1);
        text2 = (TextView) view.findViewById(ViewIds2.tv_radio_2);
        line2 = (View) view.findViewById(ViewIds2.tv_view_2);

        // The full thread is shown first; the tabs below only swap visibility.
        landlordWebView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        // Any touch on the page drops the keyboard; returning false lets the web view still handle
        // scrolling and taps.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardShown) {
                    hideKeyboard();
                }
                return false;
            }
        });

        landlordWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardShown) {
                    hideKeyboard();
                }
                return false;
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 2: compatibility mode, only passive mixed content such as images is allowed
            webView.getSettings().setMixedContentMode(2);
            landlordWebView.getSettings().setMixedContentMode(2);
        }


        // First tab: highlights itself, shows the full thread and reloads both views so they
        // reflect posts made meanwhile.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text1.setTextColor(getActivity().getResources().getColor(ResourceIds2.bbs_style_major));
                line1.setBackgroundColor(getActivity().getResources().getColor(ResourceIds2.bbs_style_major));

                text2.setTextColor(getActivity().getResources().getColor(ResourceIds2.bbs_black));
                line2.setBackgroundColor(getActivity().getResources().getColor(ResourceIds2.bbs_white));

                landlordWebView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                webView.reload();
                landlordWebView.reload();

            }
        });
        // Second tab: highlights itself, shows only the author's posts and reloads both views.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text2.setTextColor(getActivity().getResources().getColor(ResourceIds2.bbs_style_major));
                line2.setBackgroundColor(getActivity().getResources().getColor(ResourceIds2.bbs_style_major));

                text1.setTextColor(getActivity().getResources().getColor(ResourceIds2.bbs_black));
                line1.setBackgroundColor(getActivity().getResources().getColor(ResourceIds2.bbs_white));

                webView.setVisibility(View.GONE);
                landlordWebView.setVisibility(View.VISIBLE);

                webView.reload();
                landlordWebView.reload();
            }
        });

        replyEdit = (EditText) view.findViewById(ViewIds2.fragment_webview_send);
        // Typing "@" in the reply box opens the friend picker.
        replyEdit.setFilters(new InputFilter[]{new AtMentionFilter()});

        sendButton = (TextView) view.findViewById(ViewIds2.fragment_webview_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an earlier post is still running.
                if (request != null && !request.isFinished() && !request.isCancelled()) {
                    return;
                }

                // Records an analytics event for the reply tap.
                MobclickAgent.onEvent(activity, "HF");

                String message = replyEdit.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.show("内容不能为空");
                    return;
                }

                // Reply mode always goes through UploadImagesTask, even with no images, because
                // its onPostExecute calls postReply with the attachment ids.
                if (!commentMode) {
                    WebviewFragment.this.new UploadImagesTask().execute(Integer.valueOf(String.valueOf(requestParams.get("fid"))));
                } else if (commentMode) {
                    // Comment mode posts the text straight away, targeting the tid and the page
                    // value taken from the tapped comment link.
                    CommentRequest commentRequest = new CommentRequest(activity);
                    commentRequest.addComment(Integer.valueOf(String.valueOf(requestParams.get("tid"))),
                            page, message, commentAuthor, hasCommentAuthor);
                    request = commentRequest.send(new PostRequest.PostRequestCallback() {
                        @Override
                        public void onSuccess(Object model) {
                            // AsyncTask.execute runs onPreExecute at once on this thread, so the
                            // task copies the images before clearSelectedImages empties the list
                            // below.
                            if (selectedImages.size() > 0) {
                                WebviewFragment.this.new UploadImagesTask().execute(Integer.valueOf(String.valueOf(requestParams.get("fid"))));
                            }

                            replyEdit.setText("");
                            replyEdit.setHint("回复楼主");
                            Activity activity = WebviewFragment.this.activity;
                            /*hide the keyboard */
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                            }
                            webView.reload();
                            replyEdit.setText("");
                            replyEdit.setHint("回复楼主");

                            int invisible = 0;
                            try {
                                // The response is read as JSON; a nonzero "invisible" means the
                                // comment awaits moderation and picks the longer prompt. A body
                                // that is not JSON skips the toast.
                                invisible = ((JSONObject) new JSONObject((String) model)).optInt("invisible");

                                String prompt = "点评成功！";
                                if (invisible != 0) {
                                    prompt = "点评成功，待审核后显示。";
                                }
                                ToastUtil.show(prompt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            clearSelectedImages();

                        }

                        @Override
                        public void onFailure(RequestError error, Object model) {
                            ToastUtil.show(error.getErrorMessage());
                        }
                    }, BaseRequest.HttpRequestType.POST);

                }
            }
        });


        // Both views share the same client class, so link handling and the page-finished scripts
        // behave the same in either tab.
        landlordWebView.setWebViewClient(new FragmentWebViewClient());

        // Consumes every key-down. Back steps through the view's history while there is some, and
        // otherwise finishPage closes the screen. Key-ups pass on.
        landlordWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && landlordWebView.canGoBack()) {
                        landlordWebView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }

                    finishPage();

                    return true;
                }

                return false;
            }
        });

        webView.setWebViewClient(new FragmentWebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }

                    finishPage();

                    return true;
                }

                return false;
            }
        });

        keyboardButton = (ImageButton) view.findViewById(ViewIds2.bt_chatbar_keyboard);
        moreButton = (ImageButton) view.findViewById(ViewIds2.bt_chatbar_more);
        // The more button swaps the keyboard for the tool panels (replies, smileys, images) and
        // shows the keyboard button in its place.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (keyboardShown) {
                    hideKeyboard();
                }

                moreButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                toolLayout.setVisibility(View.VISIBLE);
                toolContent.setVisibility(View.VISIBLE);
            }
        });

        // The keyboard button swaps the panels back for the soft keyboard.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                toolLayout.setVisibility(View.GONE);
                toolContent.setVisibility(View.GONE);

                showKeyboard();
            }
        });

        WebSettings landlordSettings = landlordWebView.getSettings();
        String landlordAgent = landlordSettings.getUserAgentString();

        // Appends ";/" and the current time in milliseconds to the user agent, so each screen
        // instance sends its own agent string.
        landlordSettings.setUserAgentString(landlordAgent + ";/" + (new Date().getTime()));

        // Exposes this fragment to page scripts as window.Android; the page-finished scripts and
        // total-page callbacks rely on that name.
        landlordWebView.addJavascriptInterface(new AndroidJavaScript(this), "Android");

        landlordSettings.setJavaScriptEnabled(true);


        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();

        settings.setUserAgentString(userAgent + ";/" + (new Date().getTime()));

        webView.addJavascriptInterface(new AndroidJavaScript(this), "Android");

        settings.setJavaScriptEnabled(true);

        // Both requests are asynchronous; their results fill the smiley pager and the canned reply
        // list when they arrive.
        loadSmileList();
        loadReplies();

        return view;
    }


    @Override
    public void onDestroy() {
        // Cancels a post still in flight so its callbacks do not touch views that are being torn
        // down.
        if (this.request != null) {
            this.request.cancel(true);
        }

        // Stops each view, turns off its scripts, clears history and content, and destroys it. The
        // fields are then nulled, which the page-finished handler checks before calling scripts.
        for (WebView view : new WebView[]{this.webView, this.landlordWebView}) {
            if (view != null) {
                view.stopLoading();
                view.getSettings().setJavaScriptEnabled(false);
                view.clearHistory();
                view.clearView();
                view.removeAllViews();
                view.destroy();
            }
        }
        this.webView = null;
        this.landlordWebView = null;

        // Drops the pending delayed hide-keyboard runnables posted by back navigation and dialog
        // dismissal.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebviewFragmentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reloads both views on every resume, so posts and favorite state changed on other screens
     * show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.webView.reload();
        this.landlordWebView.reload();
    }

    public void showCameraStorageRationale(PermissionRequest request) {
        PermissionDialogs.showRationale(getActivity(), request, getResources().getString(AppResources.bbs_permission_camera_storage));
    }

    public void showStorageRationale(PermissionRequest request) {
        PermissionDialogs.showRationale(getActivity(), request, getResources().getString(AppResources.bbs_permission_storage));
    }

    public void showCameraStorageDeniedPrompt() {
        PermissionDialogs.showSettingsDialog(getActivity(), getResources().getString(AppResources.bbs_permission_camera_storage_refuse), false);
    }

    public void showCameraStorageDenied() {
        PermissionDialogs.showSettingsDialog(getActivity(), getResources().getString(AppResources.bbs_permission_camera_storage_refuse), false);
    }

    public void showStorageSettingPromptForUpload() {
        PermissionDialogs.showSettingsDialog(getActivity(), getResources().getString(AppResources.bbs_permission_storage_to_setting), false);
    }

    public void showStorageSettingPrompt() {
        PermissionDialogs.showSettingsDialog(getActivity(), getResources().getString(AppResources.bbs_permission_storage_to_setting), false);
    }

    /**
     * Starts the camera with request code 1, which onActivityResult sends on to cropping.
     */
    public void pickCameraImage() {
        Intent intent = CameraIntentHelper.createCameraIntent(getContext());
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the gallery with request code 0.
     */
    public void pickGalleryImage() {
        Intent intent = CameraIntentHelper.createGalleryIntent();
        startActivityForResult(intent, 0);
    }

    /**
     * Fetches the outside-link allow list and adds one more pattern. A missing or wrong-typed
     * result leaves allowedUrls as it was, and there is no failure handler.
     */
    private void loadWhiteList() {
        new WhiteListRequest(activity).send(new WhiteListRequest.WhiteListParser() {

            @Override
            public void onSuccess(Object model) {
                if (model == null || !(model instanceof WhiteListEntity)) {

                } else {
                    WhiteListEntity whiteListEntity = (WhiteListEntity) model;
                    allowedUrls = whiteListEntity.list;
                    allowedUrls.add("http://.*\\.game-forum.example/*");
                }
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    /**
     * Replaces the canned reply list on success; failures are ignored, leaving the current list.
     */
    public void loadReplies() {
        new ReplyListRequest(activity).send(new ReplyListRequest.ReplyListParser() {
            @Override
            public void onSuccess(Object model) {
                if (model != null) {
                    replies = (List<ReplyEntity>) model;
                }
            }

            @Override
            public void onFailure(RequestError error, Object model) {
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    /**
     * Hands the downloaded smileys to the pager; a failed request leaves the pager empty.
     */
    public void loadSmileList() {
        new SmileRequest(activity).send(new SmileRequest.SmileListParser() {
            @Override
            public void onSuccess(Object model) {
                List<SmileEntity> smileEntities = (List<SmileEntity>) model;
                setSmiles(smileEntities);
            }

            @Override
            public void onFailure(RequestError error, Object model) {
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    /**
     * Uses find, so a pattern matches if it occurs anywhere in the URL rather than across the
     * whole of it.
     */
    private boolean matchesPattern(String regex, String input) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.find();
    }

    private void hideToolbar() {
        hideKeyboard();
        toolLayout.setVisibility(View.GONE);
        toolContent.setVisibility(View.GONE);
    }

    /**
     * Loads another thread, reached through a viewthread link, into both views with the same
     * signed URL, so the author tab is not filtered here. pageUrl is left unchanged.
     */
    protected void loadThreadPage(int threadId) {

        TreeMap<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("mod", "viewthread");
        parameters.put("dzappbbshub", "1");
        parameters.put("tid", threadId);
        parameters.put("noimage", String.valueOf(MessageSettings.getImageMode(activity)));

        String loadUrl = OAuthSigner.buildSignedUrl("POST", AccountManager.getInstance().getChannel(), parameters, AccountManager.getInstance().getAppKey(), AccountManager.getInstance().getAppSecret(), AccountManager.getInstance().getToken(), AccountManager.getInstance().getSignature());
        webView.loadUrl(loadUrl);
        landlordWebView.loadUrl(loadUrl);
        threadUrl = loadUrl;


    }

    public void setSmiles(List<SmileEntity> smileEntities) {

        SmileAdapter smileAdapter = new SmileAdapter(activity, smileEntities, this);

        smileFlow.setAdapter(smileAdapter);
        smileFlow.setFlowIndicator(flowIndicator);
    }

    /**
     * Sets up the title bar: the jump button asks the visible view for its page count, the second
     * icon shares the thread, and back walks web history before leaving.
     */
    @Override
    public void setupTitlebar() {
        titlebar.setTitle("新天龙八部论坛");
        titlebar.showPostButton();
        titlebar.setIVR1Resource(DrawableIds.bbs_jump_icon);
        titlebar.setR1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total page count is asked of whichever view is visible, so the jump dialog
                // matches the list the user sees.
                if (landlordWebView.getVisibility() == View.GONE) {
                    fetchTotalPage(webView);
                } else {
                    fetchTotalPage(landlordWebView);
                }

            }
        });

        titlebar.showRightIcon();

        titlebar.setIVR2Resource(DrawableIds.bbs_slice_icon);
        titlebar.setR2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareThread();
            }
        });

        titlebar.getImageViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views step back together so the tabs stay on the same page; threadUrl
                // follows the full-thread view.
                if (webView.canGoBack() || landlordWebView.canGoBack()) {
                    hideKeyboard();
                    webView.goBack();
                    landlordWebView.goBack();
                    threadUrl = webView.getUrl();
                } else {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // The keyboard is hidden again 200 ms later, on the UI thread, as the screen
                    // finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyboard();
                                }
                            });
                        }
                    }, 200);
                    finishPage();
                }
            }
        });
    }

    /**
     * Uses the reply box's window token, so it closes the keyboard only if that window holds it.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up even though the user did not tap the field.
        imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
    }

    public void finishPage() {
        if (returnToMain) {
            startActivity(IntentBuilder.build(MainFragment.class));
        }
        activity.finish();
    }

    /**
     * Fills a share record from the thread's subject, image resource and summary plus the current
     * threadUrl, and passes it with the activity to AccountManager's login.
     */
    protected void shareThread() {
        ShareInfo shareEntity = new ShareInfo();
        shareEntity.setTitle(this.thread.subject);
        shareEntity.setImageResource(this.thread.getResourceId());
        shareEntity.setSummary(this.thread.summary);
        shareEntity.setUrl(threadUrl);

        AccountManager.getInstance().login(activity, shareEntity);
    }

    /**
     * Runs once the access token is available: requests the allow list, then builds and signs the
     * thread URL and loads both views. The map is kept in requestParams for later posts.
     */
    @Override
    public void onAccessTokenReady() {
        loadWhiteList();

        if (this.thread != null) {

            int tid = this.thread.tid;
            int fid = thread.fid;
            int pid = thread.pid;

            requestParams.putAll(BaseRequest.getCommonParams());
            requestParams.put("mod", "viewthread");
            requestParams.put("dzappbbshub", "1");
            requestParams.put("tid", tid);
            requestParams.put("fid", fid);
            requestParams.put("pid", pid);

            // A page is passed only when the thread names a positive page; otherwise the server's
            // default is used.
            if (this.thread.page > 0) {
                requestParams.put("page", this.thread.page);
            }

            requestParams.put("noimage", String.valueOf(MessageSettings.getImageMode(activity)));

            String loadUrl = OAuthSigner.buildSignedUrl("POST",
                    AccountManager.getInstance().getChannel(),
                    requestParams,
                    AccountManager.getInstance().getAppKey(),
                    AccountManager.getInstance().getAppSecret(),
                    AccountManager.getInstance().getToken(),
                    AccountManager.getInstance().getSignature());

            // authorid goes into the query before any fragment is added, so it stays part of the
            // request. For example, authorid 7 and pid 12 give "...&authorid=7#pid12".
            String landlordUrl = loadUrl + "&authorid=" + thread.authorid;

            // A positive pid adds a "#pid" anchor so the page scrolls to that post.
            if (this.thread.pid > 0) {
                loadUrl += "#pid" + this.thread.pid;
                landlordUrl += "#pid" + this.thread.pid;
            }

            webView.loadUrl(loadUrl);
            landlordWebView.loadUrl(landlordUrl);

            AppLog.d("bbs_web", "-------------------webview loadurl------------------->>>>" + loadUrl);

            threadUrl = loadUrl;

            // pageUrl keeps the full-thread URL, including any anchor, as the base that loadPage
            // edits.
            this.pageUrl = loadUrl;
        }
    }

    /**
     * Asks the page for its total page count. On API 18 and later the script's return value
     * arrives in the callback. Earlier versions run the callback script in both views, which calls
     * back into onTotalPage.
     */
    @SuppressLint("NewApi")
    private void fetchTotalPage(WebView webView) {
        // Build.VERSION.SDK is the API level as a string and is parsed to compare against 18.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 18) {
            webView.evaluateJavascript("getTotalPage()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    AppLog.d("bbs_web", "-------------------webview getTotalPage()------------------->>>>" + value);
                    onTotalPage(value);
                }
            });
        } else {
            // Without evaluateJavascript, ask the pages to report through their callback function
            this.webView.loadUrl("javascript:getTotalPageCallback();");
            landlordWebView.loadUrl("javascript:getTotalPageCallback();");
        }
    }

    /**
     * Called with the page count from either path and shows a dialog to jump to a page. The count
     * and the typed page are compared as numbers.
     */
    @Override
    public void onTotalPage(String totalPage) {
        // Values from evaluateJavascript arrive JSON-quoted, so "\"12\"" is stripped to "12"; an
        // empty result shows no dialog.
        totalPage = totalPage.replace("\"", "");
        if (totalPage == null || totalPage.equals("")) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.edittext_floor_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Transparent)).create();

        // When the dialog closes, however it closes, the keyboard is hidden 200 ms later so it
        // does not stay up over the page.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler == null) {
                    handler = new Handler();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboard();
                            }
                        });
                    }
                }, 200);
            }
        });

        this.pageEdit = (EditText) layout.findViewById(ViewIds2.edittext_floor_dialog_edit);

        this.pageTitle = (TextView) layout.findViewById(ViewIds2.edittext_floor_dialog_title);
        pageTitle.setText("总页数" + totalPage + "页");

        Button cancel = (Button) layout.findViewById(ViewIds2.alert_button_1);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyboard();
            }
        });

        Button commit = (Button) layout.findViewById(ViewIds2.alert_button_2);
        final String finalTotalPage = totalPage;
        // An empty entry or one above the total only shows a toast; the dialog closes either way.
        // Example: total "12" and input "15" gives the too-many-pages message.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String page = pageEdit.getText().toString();

                if (TextUtils.isEmpty(page)) {
                    ToastUtil.show("页数不能为空");
                } else if (StringEncoder.parseInt(page) > StringEncoder.parseInt(finalTotalPage)) {
                    ToastUtil.show("超过最大页数");
                } else {
                    loadPage(page);
                }
                dialog.dismiss();
                hideKeyboard();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setView(layout, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Replaces the page parameter of pageUrl and loads that URL into both views. The new URL is
     * kept, so later jumps start from it.
     */
    private void loadPage(String page) {

        pageUrl = UrlUtils.replaceQueryParameter(pageUrl, "page", page);

        webView.loadUrl(pageUrl);

        landlordWebView.loadUrl(pageUrl);
    }

    /**
     * Receives the page's isFavorite result, quotes stripped; only "1" marks the thread as a
     * favorite and fills the icon. Both views report after each load, and the last report wins.
     */
    @Override
    public void onFavoriteState(String favorite) {
        favorite = favorite.replace("\"", "");

        this.favorite = false;
        if (favorite.equals("1")) {
            this.favorite = true;
            this.collectionButton.setImageResource(DrawableIds.collection_p);
        }
    }


    /**
     * Draws a name in the highlight colour at 40 px into a bitmap sized to the text's bounds, used
     * as the picture that replaces a mention.
     */
    protected Bitmap createNameBitmap(String name) {
        int fontSize = 40;

        String str = "" + name;

        Paint p = new Paint();
        p.setColor(getResources().getColor(ResourceIds2.bbs_f_money));
        p.setAntiAlias(true);
        p.setTextSize(fontSize);

        Rect rect = new Rect();
        p.getTextBounds(str, 0, str.length(), rect);

        int width = (int) p.measureText(str);
        int height = rect.height();

        // Bounds are measured from the baseline with top negative, so the baseline sits at the
        // height minus the descent. Example: top -30 and bottom 8 give height 38 and baseline 30.
        int baseline = rect.height() - rect.bottom;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(str, rect.left, baseline, p);

        return bitmap;
    }

    /**
     * Replaces each mentioned name in the reply box with its drawn bitmap. Only the first
     * occurrence of each name gets the span.
     */
    private void highlightNames(String nameList) {
        String content = String.valueOf(replyEdit.getText());

        // A trailing ASCII or full-width "@" is dropped before the spans are applied.
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }

        SpannableString editText = new SpannableString(content);

        if (nameList != null) {
            String[] nameArray = nameList.split(" ");
            if (nameArray != null && nameArray.length > 0) {
                for (String name : nameArray) {
                    if (name == null || name.trim().length() <= 0) {
                        continue;
                    }

                    final Bitmap bitmap = createNameBitmap(name);

                    if (content.indexOf(name) >= 0 && content.indexOf(name) + name.length() <= content.length()) {
                        editText.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                                             @Override
                                             public Drawable getDrawable() {
                                                 Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                                                 drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                                 return drawable;
                                             }
                                         }, content.indexOf(name),
                                content.indexOf(name) + name.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }

        // setTextKeepState keeps the cursor where it was after the text is replaced.
        replyEdit.setTextKeepState(editText);
    }

    /**
     * Appends the smiley's code as text at the end of the reply, not at the cursor, and moves the
     * cursor to the end.
     */
    @Override
    public void onSmileClick(SmileEntity smile) {
        replyEdit.setText(replyEdit.getText().toString() + smile.code.toString());
        replyEdit.setSelection(replyEdit.getText().length());
    }

    /**
     * Posts a reply with the attachment ids from UploadImagesTask. It is only reached from that
     * task, whose onPreExecute has already shown progressDialog, which both callbacks dismiss.
     */
    private void postReply(String aids) {
        if (request != null && !request.isFinished() && !request.isCancelled()) {
            return;
        }
        if (!commentMode) {
            ReplyRequest replyRequest = new ReplyRequest(activity);
            String message = replyEdit.getText().toString();
            // tid and fid come from requestParams, which the last reply link may have updated, and
            // page is the pid from that link.
            replyRequest.addReply(Integer.valueOf(String.valueOf(requestParams.get("tid"))), Integer.valueOf(String.valueOf(requestParams.get("fid"))), page, message, aids);
            request = replyRequest.send(new PostRequest.PostRequestCallback() {
                @Override
                public void onSuccess(Object model) {
                    replyEdit.setText("");
                    replyEdit.setHint("回复楼主");
                    /*hide the keyboard */
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    }

                    progressDialog.dismiss();

                    webView.reload();

                    landlordWebView.reload();

                    replyEdit.setText("");
                    replyEdit.setHint("回复楼主");

                    int invisible = 0;

                    try {
                        // Same moderation check as comments: a nonzero "invisible" selects the
                        // await-review prompt.
                        invisible = ((JSONObject) new JSONObject((String) model)).optInt("invisible");

                        String prompt = "回复成功！";
                        if (invisible != 0) {
                            prompt = "回复成功，待审核后显示";
                        }
                        ToastUtil.show(prompt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    clearSelectedImages();

                }

                @Override
                public void onFailure(RequestError error, Object model) {
                    progressDialog.dismiss();

                    ToastUtil.show(error.getErrorMessage());
                }
            }, BaseRequest.HttpRequestType.POST);

        }
    }

    /**
     * Empties the image list and removes every thumbnail except the trailing add tile, then hides
     * the count and centres the container. It does nothing when no image is selected.
     */
    private void clearSelectedImages() {
        if (this.selectedImages.size() > 0) {
            this.selectedImages.clear();

            int count = this.postImageContainer.getChildCount();
            if (count > 1) {
                this.postImageContainer.removeViews(0, count - 1);
            }

            postImageCount.setVisibility(View.GONE);
            postImageCount.setText("");

            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(this.postImageContainer.getLayoutParams());

            parentParams.gravity = Gravity.CENTER;

            this.postImageContainer.setLayoutParams(parentParams);

        }
    }

    /**
     * Sends the already chosen friend ids, space-joined with a trailing space, to the friend list
     * screen under request code 7.
     */
    private void openFriendPicker() {

        StringBuffer selectedCid = new StringBuffer();

        Iterator<Map.Entry<String, String>> iterator = selectedFriends.entrySet().iterator();
        while (iterator.hasNext()) {
            selectedCid.append(iterator.next().getKey() + " ");
        }

        final Intent intent = new Intent(activity, ForumFriendListActivity.class);
        intent.putExtra("selected", selectedCid.toString());

        startActivityForResult(intent, 7);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * When the keyboard shows, the tool panels close. The more button appears only in reply mode,
     * because comments take no images.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        // 0: keyboard hidden, 1: keyboard shown
        switch (state) {
            case 0:
                keyboardShown = false;
                break;
            case 1:
                keyboardShown = true;
                if (!commentMode) {
                    moreButton.setVisibility(View.VISIBLE);
                } else if (commentMode) {
                    moreButton.setVisibility(View.GONE);
                }
                keyboardButton.setVisibility(View.GONE);
                toolLayout.setVisibility(View.GONE);
                toolContent.setVisibility(View.GONE);
                break;
        }
    }

    // Walks the permissions in turn, showing a tip for each one that needs it
    private boolean requestPermissionsFrom(int index, final String module, final String... permissions) {
        // Example with camera then storage: if the camera needs a tip, the tip is shown and false
        // is returned. Its click repeats the check from storage, and running past the end returns
        // true, which starts the camera. With no tips needed, true returns directly to the caller.
        if (index < permissions.length) {
            final int nextIndex = index + 1;
            final String permission = permissions[index];
            if (PermissionUtils.checkPermission(module, permission)) {
                PermissionUtils.showPermissionTip(getChildFragmentManager(), module, permission, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (requestPermissionsFrom(nextIndex, module, permissions)) {
                            WebviewFragmentPermissions.pickCameraImageWithPermissionCheck(WebviewFragment.this);
                        }
                    }
                });
                return false;
            } else {
                return requestPermissionsFrom(nextIndex, module, permissions);
            }
        }
        return true;
    }

    /**
     * Web view client shared by both views: it queries favorite state and reports the page source
     * after each load, and decides where each tapped link goes.
     */
    public class FragmentWebViewClient extends WebViewClient {
        public FragmentWebViewClient() {
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {

            AppLog.d("bbs_web", "-------------------onPageFinished url------------------->>>>" + url);

            // Uses a strict greater-than 18, so API 18 itself takes the callback-script branch
            // here.
            if (Integer.valueOf(Build.VERSION.SDK).intValue() > 18) {

                if (landlordWebView != null) {
                    landlordWebView.evaluateJavascript("javascript:isFavorite()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            onFavoriteState(value);
                        }
                    });
                }

                if (webView != null) {
                    webView.evaluateJavascript("javascript:isFavorite()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            onFavoriteState(value);
                        }
                    });
                }

            } else {
                landlordWebView.loadUrl("javascript:isFavoriteCallback();");
                webView.loadUrl("javascript:isFavoriteCallback();");
            }

            // Passes the page's full HTML to the exposed Android.getSource method after every
            // load.
            view.loadUrl("javascript:window.Android.getSource('<html>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the forum's own scheme and host, taken from the account channel URL, are
            // handled in the app by their mod parameter.
            final Uri uri = Uri.parse(AccountManager.getInstance().getChannel());
            String host = uri.getHost();

            if (url.startsWith(uri.getScheme() + "://" + host)) {
                Uri parsedUri = Uri.parse(url);

                String mod = parsedUri.getQueryParameter("mod");

                if (mod != null) {
                    // Profile links open the user screen; a missing or non-numeric uid becomes 0,
                    // since Integer.valueOf throws NumberFormatException for null too.
                    if (mod.equals("space")) {
                        int uid = 0;
                        try {
                            uid = Integer.valueOf(parsedUri.getQueryParameter("uid")).intValue();
                        } catch (NumberFormatException e) {
                        }

                        Intent intent = IntentBuilder.build(UserInfoFragment.class);

                        intent.putExtra("uid", uid);
                        WebviewFragment.this.activity.startActivity(intent);
                    } else if (mod.equals("post")) {
                        String action = parsedUri.getQueryParameter("action");
                        if (action != null) {
                            // Reply link: switches to reply mode, takes fid, tid and pid from the
                            // link and stores only positive ids in requestParams, so a link
                            // without them targets the current thread. An unparseable pid keeps
                            // the previous page value.
                            if (action.equals("reply")) {

                                int fid = 0;
                                int tid = 0;

                                replyEdit.setText("");

                                try {
                                    fid = Integer.valueOf(parsedUri.getQueryParameter("fid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                try {
                                    tid = Integer.valueOf(parsedUri.getQueryParameter("tid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                try {
                                    page = Integer.valueOf(parsedUri.getQueryParameter("pid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                if (fid > 0) {
                                    requestParams.put("fid", fid);
                                }
                                if (tid > 0) {
                                    requestParams.put("tid", tid);
                                }

                                String author = parsedUri.getQueryParameter("promptinfo");

                                // The hint names the author from the link's promptinfo parameter.
                                replyEdit.setHint("回复：“" + author + "”");

                                moreButton.setVisibility(View.VISIBLE);

                                replyEdit.requestFocus();
                                showKeyboard();

                                commentMode = false;
                            } else if (action.equals("comment")) {

                                int fid = 0;
                                int tid = 0;
                                // Unlike replies, a comment resets page to 0 before reading pid,
                                // so an unparseable pid sends 0.
                                page = 0;

                                replyEdit.setText("");

                                try {
                                    fid = Integer.valueOf(parsedUri.getQueryParameter("fid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                try {
                                    tid = Integer.valueOf(parsedUri.getQueryParameter("tid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                try {
                                    page = Integer.valueOf(parsedUri.getQueryParameter("pid")).intValue();
                                } catch (NumberFormatException e) {
                                }

                                if (fid > 0) {
                                    requestParams.put("fid", fid);
                                }
                                if (tid > 0) {
                                    requestParams.put("tid", tid);
                                }

                                commentMode = true;

                                // Comment mode hides the tool buttons, since a comment takes no
                                // images.
                                moreButton.setVisibility(View.GONE);
                                keyboardButton.setVisibility(View.GONE);

                                replyEdit.requestFocus();
                                showKeyboard();

                                // With a commentauthor parameter the comment is tagged with that
                                // author; otherwise the hint uses promptinfo and the request is
                                // told there is no author.
                                String commentauthor = parsedUri.getQueryParameter("commentauthor");
                                if (commentauthor != null) {
                                    hasCommentAuthor = true;
                                    commentAuthor = commentauthor;
                                    replyEdit.setHint("点评：“" + commentAuthor + "”");
                                } else {
                                    hasCommentAuthor = false;
                                    String author = parsedUri.getQueryParameter("promptinfo");

                                    replyEdit.setHint("点评：“" + author + "”");
                                }
                            } else if (action.equals("deletethread")) {


                                // Deletion asks for confirmation first; it targets the screen's
                                // own thread, not ids from the link.
                                final DeleteThreadDialog deleteDialog = new DeleteThreadDialog(activity);
                                deleteDialog.setPickerListener(new PickerDialog.PickerListener() {
                                    @Override
                                    public void onPick(int id) {
                                        // 2: confirm deletion
                                        if (id != 1 && id == 2) {
                                            DeleteThreadRequest deleteThreadRequest = new DeleteThreadRequest(activity);
                                            deleteThreadRequest.setThreadIds(thread.fid, thread.tid);
                                            deleteThreadRequest.send(new DeleteThreadRequest.DeleteThreadParser() {
                                                @Override
                                                public void onSuccess(Object model) {
                                                    ToastUtil.show("删除帖子成功");

                                                    // After a deletion the screen steps back the same
                                                    // way as the title bar's back button, and finishes
                                                    // when there is no history.
                                                    if (webView.canGoBack() || landlordWebView.canGoBack()) {
                                                        hideKeyboard();
                                                        webView.goBack();
                                                        landlordWebView.goBack();
                                                        threadUrl = webView.getUrl();
                                                    } else {
                                                        if (handler == null) {
                                                            handler = new Handler();
                                                        }
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        hideKeyboard();
                                                                    }
                                                                });
                                                            }
                                                        }, 200);
                                                        finishPage();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(RequestError error, Object model) {
                                                    ToastUtil.show(error.getErrorMessage());
                                                }
                                            }, BaseRequest.HttpRequestType.POST);

                                        }
                                        deleteDialog.dismiss();
                                    }
                                });

                                deleteDialog.show();

                            }
                        }
                    } else if (mod.equals("viewthread")) {
                        int tid = 0;
                        try {
                            tid = Integer.valueOf(parsedUri.getQueryParameter("tid")).intValue();
                        } catch (NumberFormatException e) {
                        }
                        // A thread link loads that thread in place; a missing tid loads thread 0.
                        loadThreadPage(tid);
                    }
                }
            } else if (url.startsWith("http://showimage")) {
                // Image links open the image viewer with the link's src parameter.
                Uri parsedUri = Uri.parse(url);

                String image = parsedUri.getQueryParameter("src");

                Intent intent = IntentBuilder.build(ImageFragment.class);
                intent.putExtra("image_viewer", image);
                WebviewFragment.this.activity.startActivity(intent);
            } else {
                // Any other URL is swallowed until the allow list has arrived, and an empty URL
                // always is. A matching URL opens in a separate web screen.
                if (allowedUrls == null || TextUtils.isEmpty(url)) {
                    return true;
                } else {
                    boolean matched = false;
                    for (String pattern : allowedUrls) {
                        if (matchesPattern(pattern, url)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        Intent intent = IntentBuilder.build(Webview2Fragment.class);
                        intent.putExtra("m_url", url);
                        WebviewFragment.this.activity.startActivity(intent);
                        view.stopLoading();
                    }
                }

            }

            // Always returns true, so the web view never navigates by itself; links that match no
            // case above do nothing.
            return true;
        }
    }

    /**
     * Uploads the selected images one at a time and returns their attachment ids joined by "|", or
     * null if any upload throws. In reply mode it then posts the reply.
     */
    private class UploadImagesTask extends AsyncTask<Object, Void, String> {

        private List<String> images;

        @Override
        protected void onPreExecute() {

            // Snapshots the list on the UI thread, so later changes to selectedImages do not
            // affect an upload already running.
            images = new ArrayList<String>(selectedImages);
            // The progress dialog is created once and reused by later uploads; postReply dismisses
            // it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("数据处理中...");
            }
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String aids) {
            // null means an upload request failed; the reply is not posted and the typed text
            // stays.
            if (aids == null) {
                progressDialog.dismiss();
                ToastUtil.show("图片上传失败");
                return;
            }
            // In comment mode the comment is already posted, so only the dialog closes.
            if (commentMode) {
                progressDialog.dismiss();
                return;
            }
            postReply(aids);
        }

        @Override
        protected String doInBackground(Object... params) {
            // With no images the result is the empty string rather than null, so a reply without
            // attachments still posts.
            StringBuffer aids = new StringBuffer();

            int count = images.size();

            for (int i = 0; i < count; i++) {
                String fileUrl = images.get(i);

                File file = new File(fileUrl);

                TreeMap<String, Object> parameters = new TreeMap<String, Object>();
                parameters.put("module", "uploadimage");
                // params[0] is the forum id from requestParams, passed as the fid of each upload.
                parameters.put("fid", params[0]);
                parameters.put("imagefile", file);
                parameters.putAll(BaseRequest.getCommonParams());

                // Signs the upload parameters in place before they are sent.
                OAuthSigner.signParams("POST",
                        AccountManager.getInstance().getAppId(),
                        parameters,
                        AccountManager.getInstance().getAppKey(),
                        AccountManager.getInstance().getAppSecret(),
                        AccountManager.getInstance().getToken(),
                        AccountManager.getInstance().getSignature());

                HttpClientWrapper httpClient = new HttpClientWrapper(activity);

                String jsonString = null;
                try {
                    jsonString = httpClient.execute(AccountManager.getInstance().getAppId(), parameters, new UploadListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                        }
                    });
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }

                JSONObject object = null;

                // Responses that are not JSON or lack a data object are skipped, so that image
                // simply gets no attachment id.
                if (jsonString != null) {
                    try {
                        object = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (object != null) {
                        JSONObject data = object.optJSONObject("data");

                        if (data != null) {
                            JsonParser jsonParser = new JsonParser();
                            Type entityClass = (new TypeToken2<UploadImageEntity>() {
                            }).getType();
                            UploadImageEntity entity = (UploadImageEntity) jsonParser.fromJson(data.toString(), entityClass);
                            // Joins ids with "|"; for example, ids 101 and 102 give "101|102".
                            if (aids.length() > 0) {
                                aids.append("|");
                            }
                            aids.append(entity.aid);
                        }


                    }
                }


            }

            return aids.toString();
        }
    }

    /**
     * Opens the friend picker when a lone "@", ASCII or full-width, is typed or pasted. The
     * character is kept and is removed again when the picker returns names.
     */
    class AtMentionFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.toString().equalsIgnoreCase("@")
                    || source.toString().equalsIgnoreCase("＠")) {
                openFriendPicker();
            }

            return source;
        }

    }

}
