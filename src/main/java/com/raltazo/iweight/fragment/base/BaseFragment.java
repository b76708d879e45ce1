package com.raltazo.iweight.fragment.base;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tab fragments: a collapsing app bar whose toolbar has a left (user), middle (title and
 * subtitle) and right (menu) part, the subclass's header inside the app bar and its content below.
 * It holds the logged-in account's users, current user and devices, loaded on creation, and the
 * host activity as {@link BaseFragToMainActImpl}.
 */
public abstract class BaseFragment extends Fragment {

    @BindView(R.id.abl_base_fragment)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.ctl_base_fragment)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.tb_base_fragment)
    protected View toolBarTitle;
    @BindView(R.id.ll_title_left)
    View llTitleLeft;
    @BindView(R.id.civ_title_left)
    CircleImageView civTitleLeft;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;

    protected BaseFragToMainActImpl impl;
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    protected String emailAddress;
    protected List<UserInfo> userInfoList = new ArrayList<>();
    protected UserInfo currentUser;
    protected List<CustomDeviceData> deviceDataList = new ArrayList<>();
    protected CustomDeviceData deviceData;
    protected UserInfo visitor;
    private Unbinder unbinder;

    public static BaseFragment newInstance(BaseFragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseFragment newInstance(BaseFragment fragment, UserInfo visitor) {
        Bundle args = new Bundle();
        args.putParcelable("visitor", visitor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragToMainActImpl) {
            impl = (BaseFragToMainActImpl) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        emailAddress = (String) SPUtils.get(getContext(), StringConstant.SP_Login_ADDRESS, "");
        loadUsers();
        deviceDataList = usersSQLiteDAO.queryDevices(emailAddress);
        if (getArguments() != null) {
            visitor = getArguments().getParcelable("visitor");
        }
    }

    /**
     * The account's users and the current one, as MainActivity loads them: no user while the
     * login address or the current user's name is not saved.
     */
    private void loadUsers() {
        String userName = (String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, "");
        userInfoList = new ArrayList<>();
        currentUser = null;
        if (!TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(userName)) {
            userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
            currentUser = DataUtils.getUserByName(userName, emailAddress, userInfoList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        ViewGroup titleContent = view.findViewById(R.id.fl_title_content);
        View header = inflateTitleContentLayout(inflater, titleContent);
        if (header != null) {
            titleContent.addView(header);
        }
        ViewGroup content = view.findViewById(R.id.fl_content);
        View body = inflateContentLayout(inflater, content);
        if (body != null) {
            content.addView(body);
        }
        unbinder = ButterKnife.bind(this, view);
        if (setTitleType() != 0) {
            llTitleLeft.setVisibility(View.GONE);
            ivTitleRight.setVisibility(View.GONE);
        }
        setSubTitle(getArguments() == null ? "" : getArguments().getString("title"), "");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View inflateContentLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 0 shows the user on the left and the menu on the right; any other type shows the title only.
     */
    protected int setTitleType() {
        return 1;
    }

    @OnClick({R.id.ll_title_left, R.id.ll_title_middle, R.id.iv_title_right})
    void onTitleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                onTitleLeftClick(view);
                break;
            case R.id.ll_title_middle:
                onTitleMiddleClick(view);
                break;
            case R.id.iv_title_right:
                onTitleRightClick(view);
                break;
        }
    }

    protected void onTitleLeftClick(View view) {
    }

    protected void onTitleMiddleClick(View view) {
    }

    protected void onTitleRightClick(View view) {
    }

    /**
     * The user's photo and name; nothing changes without a user.
     */
    protected void setTitleLeft(UserInfo user) {
        if (user == null || civTitleLeft == null) {
            return;
        }
        civTitleLeft.setImageBitmap(user.getPhoto());
        tvTitleLeft.setText(user.getName());
    }

    protected void setTitleLeft(int drawableRes) {
        civTitleLeft.setImageResource(drawableRes);
        tvTitleLeft.setText("");
    }

    /**
     * -1 hides the right part.
     */
    protected void setTitleRight(int drawableRes) {
        if (drawableRes == -1) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setImageResource(drawableRes);
        }
    }

    protected void setSubTitle(String title, String subTitle) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens an add-user screen with the extras it reads; the request code comes back in
     * onActivityResult.
     */
    protected void openActForResult(Class<?> cls, int requestCode, String email, FatData fatData) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(Configs.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(Configs.EXTRA_CURRENT_EMAIL, email);
        if (fatData != null) {
            intent.putExtra(Configs.EXTRA_BODY_FAT_DATA, fatData);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the visitor form, filled with the last visitor if there is one.
     */
    protected void home2AddVisitor(Class<?> cls, UserInfo visitor, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(Configs.EXTRA_REQUEST_CODE, requestCode);
        if (visitor != null) {
            intent.putExtra(Configs.EXTRA_USER_INFO, visitor);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * After a user was added (request 0 or 14) the users are read again, so the new one is in the
     * list and current; a visitor form (request 1) opens the visitor screen with its visitor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER || requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA) {
            loadUsers();
        } else if (requestCode == Configs.REQUEST_CODE_VISITOR && data != null) {
            visitor = data.getParcelableExtra(Configs.EXTRA_USER_INFO);
            if (impl != null && visitor != null) {
                impl.changToVisitor(visitor);
            }
        }
    }
}
