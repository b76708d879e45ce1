/*
 * Exercises the remember-password flag of UserDao. findUsers returns only the accounts stored with
 * the flag set, while findAll returns every stored account, whatever its flag.
 */
package com.raltazo.iweight.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltazo.iweight.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    @Test
    public void theAccountsWhosePasswordIsRememberedAreFound() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.add("anna@example.com", "secret", true);
        dao.add("ben@example.com", "other", false);
        List<User> remembered = dao.findUsers();
        assertEquals(1, remembered.size());
        assertEquals("anna@example.com", remembered.get(0).getEmailaddress());
        assertEquals("secret", remembered.get(0).getPassword());

        // Clearing the flag on the only remembered account empties findUsers but keeps the row, so
        // findAll still holds both accounts.
        dao.update("anna@example.com", "secret", false);
        assertTrue(dao.findUsers().isEmpty());
        List<User> all = dao.findAll();
        assertEquals(2, all.size());
        // The second row of findAll must be the second account added, matched by the id that
        // findId returns.
        assertEquals(dao.findId("ben@example.com"), all.get(1).getId());
    }
}
