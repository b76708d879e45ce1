/*
 * Checks that the current-user highlight does not stick to a recycled row. One holder is bound
 * first to the current user and then to another user, and its text color must change from the
 * theme color back to dark gray.
 */
package com.raltazo.iweight.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserListAdapterTest {
    @Test
    public void aRowReusedForAnotherUserLosesTheCurrentUsersHighlight() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo anna = new UserInfo();
        anna.setName("Anna");
        UserInfo ben = new UserInfo();
        ben.setName("Ben");
        // The second argument marks the current user, which sits at position 1 of the list.
        UserListAdapter adapter = new UserListAdapter(Arrays.asList(anna, ben), "Ben", null);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // A single holder is created and then bound twice, as a RecyclerView does when it reuses a
        // row.
        UserListAdapter.UserListHolder row = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(row, 1);
        assertEquals(ContextCompat.getColor(context, R.color.theme_color), row.tvUserListItem.getCurrentTextColor());
        // Rebinding must reset the color as well as the text, or the other user would show as
        // current.
        adapter.onBindViewHolder(row, 0);
        assertEquals("Anna", row.tvUserListItem.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.gray_dark), row.tvUserListItem.getCurrentTextColor());
    }
}
