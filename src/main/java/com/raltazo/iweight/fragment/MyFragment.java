/*
 * Builds the My screen from fragment_my and wires each row to an action. The sync rows call impl
 * with the current user's name, the user list is a UserManageAdapter over the shared userInfoList,
 * and the account rows open activities, URL pages or the logout dialog. Choosing a user saves its
 * name under SP_CurrentUserName and tells impl. A delete goes through DeleteUserDialog, then the
 * server, and then the local database, after which userInfoList is reloaded and the adapter
 * refreshed.
 */
package com.raltazo.iweight.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.UserManageAdapter;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.ChangeUnitActivity;
import com.raltazo.iweight.ui.dialog.LogoutDialog;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * The My tab: the users whose weights go to Google Fit and Fitbit, the account's users (check one
 * to make it current, tap one to delete it, add one), units, about, the agreement and privacy
 * pages, and logout.
 */
public class MyFragment extends BaseFragment implements UserManageAdapter.OnUserManageListener {
    private TextView tvGoogleFit;
    private TextView tvFitbit;
    private String googleFitUserName;
    private String fitbitUserName;
    private UserManageAdapter userManageAdapter;

    public static MyFragment newInstance(String title) {
        return (MyFragment) newInstance(new MyFragment(), title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string when no Google Fit user name has been stored.
        googleFitUserName = (String) SPUtils.get(getContext(), "FIT_USER_NAME", "");
        FitbitInfo fitbitInfo = FitbitUtils.getFitbitInfo();
        // When isToken reports true for the stored info, no Fitbit name is shown; otherwise the
        // stored Fitbit user name is shown.
        fitbitUserName = FitbitUtils.isToken(fitbitInfo) ? "" : fitbitInfo.getUserName();
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvGoogleFit = view.findViewById(R.id.tv_my_google_fit);
        tvFitbit = view.findViewById(R.id.tv_my_fitbit);
        // The names read in onCreate, or set later by the setters, reach the text views here once
        // the views exist.
        setSyncGoogleFitItem(googleFitUserName);
        setSyncFitbitItem(fitbitUserName);
        view.findViewById(R.id.ll_my_google_fit).setOnClickListener(v -> {
            // Without impl or a current user the tap does nothing.
            if (impl != null && currentUser != null) {
                impl.syncGoogleFit(currentUser.getName());
            }
        });
        view.findViewById(R.id.ll_my_fitbit).setOnClickListener(v -> {
            if (impl != null && currentUser != null) {
                impl.syncFitbit(currentUser.getName());
            }
        });
        RecyclerView rvUsers = view.findViewById(R.id.rv_my_users);
        rvUsers.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares userInfoList, so every reload below clears and refills that same list
        // before it calls notifyDataSetChanged.
        userManageAdapter = new UserManageAdapter(userInfoList, this, currentUser == null ? "" : currentUser.getName());
        rvUsers.setAdapter(userManageAdapter);
        view.findViewById(R.id.tv_my_add_user).setOnClickListener(v -> {
            // Once the list holds MAX_USER_NUMBER users, a toast is shown instead of opening
            // AddUserActivity. The new user comes back through onActivityResult under
            // REQUEST_CODE_MANAGE_TO_ADD.
            if (userInfoList.size() < StringConstant.MAX_USER_NUMBER) {
                openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_MANAGE_TO_ADD, emailAddress, null);
            } else {
                T.showShort(getContext(), R.string.cannot_add_more_user);
            }
        });
        view.findViewById(R.id.tv_my_unit).setOnClickListener(v -> {
            if (currentUser != null) {
                Intent intent = new Intent(getContext(), ChangeUnitActivity.class);
                // The activity receives the user's name, not the UserInfo object.
                intent.putExtra(Configs.EXTRA_USER_INFO, currentUser.getName());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_my_about).setOnClickListener(v -> startActivity(new Intent(getContext(), AboutUsActivity.class)));
        view.findViewById(R.id.tv_my_agreement).setOnClickListener(new UrlClickListener(UrlClickListener.UrlType.TYPE_AGREEMENT));
        view.findViewById(R.id.tv_my_privacy).setOnClickListener(new UrlClickListener(UrlClickListener.UrlType.TYPE_PRIVACY));
        // impl.logout runs only when the dialog invokes its callback; closing the dialog any other
        // way leaves the session as it is.
        view.findViewById(R.id.tv_my_logout).setOnClickListener(v -> new LogoutDialog(getContext(), emailAddress, () -> {
            if (impl != null) {
                impl.logout();
            }
        }).show());
    }

    /**
     * The user whose weights go to Google Fit; empty when none.
     */
    public void setSyncGoogleFitItem(String userName) {
        // This can be called before the view exists; the name is kept and shown when onViewCreated
        // runs.
        googleFitUserName = userName;
        if (tvGoogleFit != null) {
            tvGoogleFit.setText(userName);
        }
    }

    /**
     * The user whose weights go to Fitbit; empty when none.
     */
    public void setSyncFitbitItem(String userName) {
        fitbitUserName = userName;
        if (tvFitbit != null) {
            tvFitbit.setText(userName);
        }
    }

    @Override
    public void onUserChanged(int position) {
        // The position indexes userInfoList, the same list the adapter shows.
        setCurrentUser(userInfoList.get(position));
    }

    private void setCurrentUser(UserInfo user) {
        currentUser = user;
        // The name is saved so that later reads of SP_CurrentUserName, such as in
        // onActivityResult, find this user.
        SPUtils.put(getContext(), StringConstant.SP_CurrentUserName, user.getName());
        if (impl != null) {
            impl.userChanged(user, false);
        }
    }

    @Override
    public void onUserEdit(int position) {
        // A tap only opens the confirmation dialog; nothing is deleted until its OK button is
        // pressed.
        new DeleteUserDialog(getContext(), userInfoList.get(position)).show();
    }

    /**
     * Deletes the user on the server, then here; a deleted current user hands over to the first
     * one left.
     */
    private void deleteUser(final UserInfo user) {
        // An empty string is sent when no push user id has been stored.
        String pushUserId = (String) SPUtils.get(getContext(), StringConstant.Push_userid, "");
        VolleyConnectServer.deleteUser(emailAddress, user.getName(), pushUserId, isSuccess -> {
            // The callback can arrive after the fragment has lost its context; the method then
            // returns without touching the local data, even when the server delete succeeded.
            if (getContext() == null) {
                return;
            }
            if (!isSuccess) {
                T.showShort(getContext(), R.string.shanchushibai);
                return;
            }
            // The local row is removed only after the server reports success, so a failure leaves
            // both copies in place.
            usersSQLiteDAO.deleteUser(user);
            userInfoList.clear();
            userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
            // The first remaining user takes over only when the deleted user was the current one.
            // If no user is left, currentUser is not changed.
            if (currentUser != null && currentUser.getName().equals(user.getName()) && !userInfoList.isEmpty()) {
                setCurrentUser(userInfoList.get(0));
            }
            userManageAdapter.setCurrentUserName(currentUser.getName(), true);
            userManageAdapter.notifyDataSetChanged();
            T.showShort(getContext(), R.string.shanchuchenggong);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the added user is the current one now (AddUserActivity stores its name)
        if (requestCode == Configs.REQUEST_CODE_MANAGE_TO_ADD && resultCode == Activity.RESULT_OK) {
            // Reloads the list from the database so it includes the user that AddUserActivity just
            // created.
            userInfoList.clear();
            userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
            String name = (String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, "");
            // Looks the stored name up in the reloaded list and makes that user current, which
            // also saves it and notifies impl.
            setCurrentUser(DataUtils.getUserByName(name, emailAddress, userInfoList));
            userManageAdapter.setCurrentUserName(name, true);
            userManageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks before a user is deleted.
     */
    private class DeleteUserDialog extends SetBaseDialog {
        private final UserInfo user;

        DeleteUserDialog(Context context, UserInfo user) {
            super(context);
            this.user = user;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The prompt text is formatted with the name of the user to be deleted.
            setTvDialogTips(context.getString(R.string.delete_user_tips, user.getName()));
            setBtnCancelText(R.string.cancel);
            setBtnOkText(R.string.ok);
        }

        @Override
        protected void ok() {
            // deleteUser returns before the server answers, so the dialog closes at once and the
            // outcome arrives later as a toast.
            deleteUser(user);
            dismiss();
        }

        @Override
        protected void onCancel() {
            dismiss();
        }
    }
}
