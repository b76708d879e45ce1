/*
 * Drives BaseFragment in a bare AppCompatActivity under Robolectric to check how it handles the
 * results of the screens it opens. The stored login and current-user preferences seed the
 * fragment's user list on attach. An OK result from the add-user screen makes the fragment reload
 * that list and pick up the new current user. A visitor form's OK result passes the returned
 * visitor to the hosting activity through the impl callback, and the next visitor form is started
 * with it.
 */
package com.raltazo.iweight.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    private static final String EMAIL = "anna@example.com";

    /**
     * Both layout hooks return null, so attaching the fragment runs only BaseFragment's own setup
     * and result handling.
     */
    public static class TabFragment extends BaseFragment {
        @Override
        protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
            return null;
        }

        @Override
        protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
            return null;
        }
    }

    @Test
    public void readsTheUsersAgainAfterAnAddAndOpensTheVisitorScreenWithTheReturnedVisitor() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        // The login address and current user name are written before the fragment is attached,
        // because the fragment reads them to build its user list and pick the current user.
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Anna");
        try (ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            ShadowActivity host = shadowOf(c.get());
            TabFragment fragment = (TabFragment) BaseFragment.newInstance(new TabFragment(), "");
            // commitNow attaches the fragment synchronously, so its list is already loaded when
            // the size check below runs.
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertEquals(1, fragment.userInfoList.size());

            // the add-user screen stores Ben as the current user and answers OK
            fragment.openActForResult(AboutUsActivity.class, 0, EMAIL, null);
            // openActForResult records the request code and email as REQUEST_CODE and
            // CURRENT_EMAIL extras, which the add-user screen reads back.
            Intent addUser = host.getNextStartedActivity();
            assertEquals(0, addUser.getIntExtra("REQUEST_CODE", -1));
            assertEquals(EMAIL, addUser.getStringExtra("CURRENT_EMAIL"));
            // The second user and the new current name are stored before the result is delivered,
            // so the fragment's reload on RESULT_OK finds two users with the second one current.
            UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
            SPUtils.put(app, StringConstant.SP_CurrentUserName, "Ben");
            host.receiveResult(addUser, Activity.RESULT_OK, new Intent());
            assertEquals(2, fragment.userInfoList.size());
            assertEquals("Ben", fragment.currentUser.getName());

            List<Object> visitors = new ArrayList<>();
            // A dynamic proxy stands in for the hosting activity's callback and records the first
            // argument of each changToVisitor call, so the test can see which visitor was handed
            // on.
            fragment.impl = (BaseFragToMainActImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{BaseFragToMainActImpl.class}, (proxy, method, args) -> {
                        if (method.getName().equals("changToVisitor")) {
                            visitors.add(args[0]);
                        }
                        return null;
                    });
            fragment.home2AddVisitor(AboutUsActivity.class, fragment.visitor, 1);
            Intent visitorForm = host.getNextStartedActivity();
            assertEquals(1, visitorForm.getIntExtra("REQUEST_CODE", -1));
            UserInfo guest = new UserInfo();
            guest.setHeight(182);
            // The visitor form's result carries the visitor as a UserInfo under USER_INFO; a
            // height of 182 identifies it in the check below.
            host.receiveResult(visitorForm, Activity.RESULT_OK, new Intent().putExtra("USER_INFO", guest));
            assertEquals(1, visitors.size());
            assertEquals(182, ((UserInfo) visitors.get(0)).getHeight());

            // the next visitor form starts from that visitor
            fragment.home2AddVisitor(AboutUsActivity.class, fragment.visitor, 1);
            // assertSame holds only if the fragment stored the returned visitor in its visitor
            // field and this call put that same object into the new form's intent.
            assertSame(visitors.get(0), host.getNextStartedActivity().getParcelableExtra("USER_INFO"));
        }
    }
}
