/*
 * Checks LoginDatabase on Robolectric's application: saving a user again replaces that user's row,
 * the last login wins, and deleting a user removes the row.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.domain.VHYXUserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginDatabaseTest {

	@Test
	public void keepsOneRowPerUserAndReturnsTheLastLogin() {
		TestSupport.reset();
		LoginDatabase db = LoginDatabase.getInstance(RuntimeEnvironment.getApplication());
		save(db, "alice", "pass1", "qks1");
		save(db, "bob", "pass2", "qks2");
		// alice is saved a second time, so her first row is deleted and a new one inserted.
		save(db, "alice", "pass3", "qks3");

		List<VHYXUserInfo> saved = db.listUsers();
		assertEquals(2, saved.size());
		// alice, saved last, is expected first in listUsers, ahead of bob.
		assertEquals("alice", saved.get(0).username);
		assertEquals("bob", saved.get(1).username);
		VHYXUserInfo last = db.getLoginUser();
		assertEquals("alice", last.username);
		assertEquals("pass3", last.password);
		assertEquals("qks3", last.qks);

		db.deleteUser("bob");
		assertFalse(db.hasUser("bob"));
		assertEquals(1, db.listUsers().size());
	}

	/** What every login screen does with a login's answer. */
	private static void save(LoginDatabase db, String username, String password, String qks) {
		// Deleting before inserting is what keeps one row per user name.
		if (db.hasUser(username)) {
			db.deleteUser(username);
		}
		db.insertUser(username, password, qks);
	}
}
