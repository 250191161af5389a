/*
 * Profile screen for one user, chosen by the uid extra in the hosting activity's intent.
 * onCreateView finds the views and wires the friend button, the message button and the tab
 * controls. onActivityCreated then reads the uid, passes it as arguments to the thread and reply
 * tab fragments, requests the profile, and shows the thread tab. The profile reply fills the name,
 * group, avatar and badge images, and sets friendState. That value both labels the friend button
 * and decides whether a click adds or deletes the friend.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.changyou.bbs.base.BaseFragment;
import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.UserInfoEntity;
import com.sohu.ixraro.bbs.view.CustomRadioGroup;

import unnamed.AccountManager;
import unnamed.AddFriendRequest;
import unnamed.DeleteFriendRequest;
import unnamed.DimenIds;
import unnamed.DrawableIds;
import unnamed.FragmentTabPager;
import unnamed.ImageLoader;
import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.RequestError;
import unnamed.ToastUtil;
import unnamed.UserInfoRequest;
import unnamed.ViewIds2;

//用户基本资料
public class UserInfoFragment extends TitlebarFragment {
    public ImageView avatarView;
    public TextView usernameView;
    public LinearLayout verifyImageContainer;
    public TextView ugroupView;

    public TextView friendButton, messageButton;
    public CustomRadioGroup tabRadioGroup;
    public FragmentTabPager tabPager;

    /**
     * Both tab fragments are created once per screen and reused on every tab switch.
     */
    public BaseFragment threadFragment = new UserThreadFragment();
    public BaseFragment replyFragment = new UserReplyThreadFragment();

    public int uid;

    /**
     * At 0 the button offers to add the user, and at 1 it offers to remove them. It starts at 0
     * until the profile reply sets it from isfriend.
     */
    public int friendState = 0;


    /**
     * Any value other than 0 or 1 leaves the button text unchanged.
     */
    public final void refreshFriendButton() {//刷新我的好友按钮
        if (friendState == 0) {// 0 邀请好友
            friendButton.setText("添加好友");
        } else if (friendState == 1) {//1 解除好友
            friendButton.setText("删除好友");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing extra gives a uid of 0, which is then sent to the profile request and to
            // both tabs.
            uid = intent.getIntExtra("uid", 0);
        }

        // One Bundle is shared by both tab fragments. setArguments has to be called before a
        // fragment is attached, so this runs before the pager shows either tab.
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        threadFragment.setArguments(args);
        replyFragment.setArguments(args);

        // This is called after uid is assigned, because the request is built from it.
        loadUserInfo();//加载userinfo

        // tabPager stays null until this point, and the radio group listener set in onCreateView
        // relies on it.
        tabPager = new FragmentTabPager(activity, ViewIds2.userinfo_pager);
        tabPager.setFragment(threadFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_userinfo, container, false);
        avatarView = (ImageView) view.findViewById(ViewIds2.fragment_userinfo_icon);
        usernameView = (TextView) view.findViewById(ViewIds2.fragment_userinfo_username);
        verifyImageContainer = (LinearLayout) view
                .findViewById(ViewIds2.fragment_userinfo_verifyimage);
        ugroupView = (TextView) view.findViewById(ViewIds2.fragment_userinfo_ugroup);

        friendButton = (TextView) view.findViewById(ViewIds2.userinfo_btn_schy);
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//添加或删除好友
                // The action follows friendState at click time: 0 sends an add request, 1 sends a
                // delete request, and any other value does nothing. Neither reply changes
                // friendState or the button label, so the label only changes on the next profile
                // load.
                if (friendState == 0) {// 0 邀请好友
                    AddFriendRequest request = new AddFriendRequest(activity);//添加好友
                    request.setUid(uid);//用户id
                    request.request(new AddFriendRequest.AddFriendResponseHandler() {
                        @Override
                        public void onData(Object data) {
                            // The server's reply text, when present, is shown as a toast.
                            if (data != null) {
                                ToastUtil.show(data.toString());
                            }
                        }

                        @Override
                        public void onRequestFailure(RequestError error, Object data) {
                            ToastUtil.show(error.getMessage());
                        }
                    }, BaseRequest.HttpRequestType.POST);
                } else if (friendState == 1) {//1 解除好友，请求解除好友的接口
                    DeleteFriendRequest request = new DeleteFriendRequest(activity);
                    request.setUid(uid);
                    request.request(new DeleteFriendRequest.DeleteFriendParser() {
                        @Override
                        public void onData(Object data) {
                            // As with adding, only the reply text is shown, and friendState is
                            // left as it was.
                            if (data != null) {
                                ToastUtil.show(data.toString());
                            }
                        }

                        @Override
                        public void onRequestFailure(RequestError error, Object data) {
                            ToastUtil.show(error.getMessage());
                        }
                    }, BaseRequest.HttpRequestType.POST);
                }
            }
        });
        messageButton = (TextView) view.findViewById(ViewIds2.userinfo_btn_fssx);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click stops with a toast when uid equals the value
                // AccountManager.getVersionCode() returns. Otherwise the message screen opens.
                if (uid == AccountManager.getInstance().getVersionCode()) {
                    ToastUtil.show("不能给自己发送私信哦^_^");
                    return;
                }
                // The name is taken from the label as it reads at click time, which is the profile
                // name only after loadUserInfo has filled it.
                String uname = usernameView.getText().toString();
                Intent intent = IntentBuilder.build(MsgDetailFragment.class);//发送消息详情页
                Bundle bundle = new Bundle();
                bundle.putString("uname", uname);
                bundle.putInt("uid", uid);
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
        tabRadioGroup = (CustomRadioGroup) view
                .findViewById(ViewIds2.userinfo_radio_group);
        tabRadioGroup
                .setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedIdChangeListener() {
                    @Override
                    public void onCheckedIdChanged(CustomRadioGroup group,
                                                   int checkedId) {
                        // Only the two known radio ids switch tabs, and any other id is ignored.
                        if (checkedId == ViewIds2.userinfo_radio_1) {//主题
                            tabPager.setFragment(threadFragment);
                        } else if (checkedId == ViewIds2.userinfo_radio_2) {//回复
                            tabPager.setFragment(replyFragment);
                        }
                    }
                });
        return view;
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("个人资料");
        titlebar.setR2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the same drop-down menu as the other title bar screens, with no forum
                // data passed.
                showPopupMenu(v, true, null, null, 0);
            }
        });
    }

    //加载userinfo
    public final void loadUserInfo() {
        UserInfoRequest infoRequest = new UserInfoRequest(activity);
        infoRequest.setUid(uid);
        infoRequest.request(new UserInfoRequest.UserInfoCallback() {
            @Override
            public void onData(Object data) {
                if (data != null) {
                    UserInfoEntity profile = (UserInfoEntity) data;
                    // A null or empty avatar URL skips loading and leaves the avatar view
                    // unchanged.
                    if (!TextUtils.isEmpty(profile.avatar)) {
                        ImageLoader.display(activity, profile.avatar,
                                DrawableIds.bbs_ic_empty, avatarView);
                    }
                    usernameView.setText(profile.username);
                    ugroupView.setText(profile.ugroup);

                    // getDimension returns pixels as a float, and the cast truncates it, so 42.7
                    // becomes 42.
                    int imgSize = (int) activity.getResources().getDimension(
                            DimenIds.list_view_item_img14);
                    // One image view is created per badge URL, in list order. verifyimage must not
                    // be null, or the loop throws.
                    for (int i = 0; i < profile.verifyimage.size(); i++) {
                        final ImageView img = new ImageView(activity);
                        img.setLayoutParams(new RelativeLayout.LayoutParams(
                                imgSize, imgSize));
                        ImageLoader.display(activity, profile.verifyimage.get(i),
                                DrawableIds.bbs_ic_empty, img);
                        // The params passed to addView replace the ones set just above, so each
                        // badge slot is 6 pixels wider than it is tall. With imgSize 42, the slot
                        // is 48 by 42.
                        verifyImageContainer.addView(img,
                                new RelativeLayout.LayoutParams(imgSize + 6,
                                        imgSize));
                    }

                    // friendState is assigned before refreshFriendButton, so the label and the
                    // click action stay in agreement.
                    friendState = profile.isfriend;
                    refreshFriendButton();//刷新按钮
                }
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {
                ToastUtil.show(error.getMessage());
            }
        }, BaseRequest.HttpRequestType.POST);
    }
}
