/*
 * Walks the scale member screens under Robolectric: the member list reached from the settings
 * popup, the add and edit form with its name screen, and the chooser that sets who is measured.
 * Each test changes members through the screens, then reads them back from the server with
 * members() and currentMember(). That way the stored strings for sex, birthday, height and
 * isAthlete are checked as well as the list rows. member() looks a member up by name in that
 * server list, and tap() clicks a row's content inside its swipe wrapper.
 */
package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.currentMember;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.members;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.mine.ChangeUserNameActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scale's family members: the list, adding, editing, switching and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ScaleMembersTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Opens the member list through the device header's settings popup and returns the activity
     * that next finds started from the scale screen.
     */
    private static ScaleMemberListActivity memberList(ScaleActivity scale) {
        click(scale, R.id.iv_deviceHeader_setting);
        ScaleSteps.clickInPopup(R.id.ll_setting_memberList);
        return next(scale, ScaleMemberListActivity.class);
    }

    /**
     * Searches the server's member list for an exact name and returns null when it is absent,
     * which the delete test relies on. members() is called on every turn of the loop, not once.
     */
    private static JsonObject member(String name) {
        for (int i = 0; i < members().size(); i++) {
            JsonObject m = members().get(i).getAsJsonObject();
            if (name.equals(m.get("name").getAsString())) return m;
        }
        return null;
    }

    @Test
    public void aMemberIsAddedWithHisProfileAndEdited() throws Exception {
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        ScaleMemberListActivity list = memberList(scale);
        RecyclerView rows = list.findViewById(R.id.rv_scaleMember);
        // Three rows before any member is added: row 0 carries the Own head and row 2 the Members
        // head.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(list.getString(R.string.Own), text(rows.getChildAt(0), R.id.tv_item_scaleMember_head));
        assertEquals(list.getString(R.string.Members), text(rows.getChildAt(2), R.id.tv_item_scaleMember_head));
        click(list, R.id.iv_header_add);

        ScaleAddMemberActivity add = next(list, ScaleAddMemberActivity.class);
        // Nothing filled in: the name is asked for first, and nothing is sent.
        click(add, R.id.tv_scaleMemberAdd_save);
        assertEquals(add.getString(R.string.Pleaseinputyourname), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        click(add, R.id.rl_scaleMemberAdd_name);
        ChangeUserNameActivity name = next(add, ChangeUserNameActivity.class);
        // A name of spaces alone counts as empty, so the name screen shows a toast and stays open.
        type(name, R.id.et_changeUserName, "   ");
        click(name, R.id.tv_changeUserName_save);
        assertEquals(name.getString(R.string.namecannotbeempty), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        type(name, R.id.et_changeUserName, "Anna");
        click(name, R.id.tv_changeUserName_save);
        // A real name closes the name screen and fills the add form's name field.
        assertTrue(name.isFinishing());
        assertEquals("Anna", text(add, R.id.tv_scaleMemberAdd_name));

        click(add, R.id.tv_scaleMemberAdd_save);
        // Once a name is set, the next missing field asked for is gender.
        assertEquals(add.getString(R.string.Pleaseinputyourgender), ShadowToast.getTextOfLatestToast());
        click(add, R.id.rl_scaleMemberAdd_sex);
        ScaleSteps.clickInPopup(R.id.tv_ppw_sex_female);
        click(add, R.id.rl_scaleMemberAdd_birth);
        // These are picker positions, not values; the birthday they give is checked against the
        // server below.
        ScaleSteps.pick(add, 95, 4, 6);
        click(add, R.id.rl_scaleMemberAdd_height);
        // The height wheel starts at 30 cm, so 160 cm is position 160 - 30 = 130.
        ScaleSteps.pick(add, 1, 160 - 30, 0);
        // Turns athlete mode on, so the server's isAthlete reads "true" below.
        click(add, R.id.iv_scaleMemberAdd_athleteModeSwithc);
        click(add, R.id.tv_scaleMemberAdd_save);
        waitFor(add::isFinishing);

        JsonObject anna = member("Anna");
        assertEquals("Female", anna.get("sex").getAsString());
        assertEquals("Jul 5,1995", anna.get("birthday").getAsString());
        // trim() is used because a stored height may carry spaces, as with the " 150 cm" sent
        // through the API in the next test.
        assertEquals("160 cm", anna.get("height").getAsString().trim());
        assertEquals("true", anna.get("isAthlete").getAsString());
        // The list reloads with her under Members.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("Anna", text(rows.getChildAt(3), R.id.tv_item_scaleMember_name));

        // A tap opens her profile to edit: 165 cm.
        tap(rows.getChildAt(3));
        ScaleAddMemberActivity edit = next(list, ScaleAddMemberActivity.class);
        assertEquals("Jul 5,1995", text(edit, R.id.tv_scaleMemberAdd_birth));
        click(edit, R.id.rl_scaleMemberAdd_height);
        // 165 cm is position 165 - 30 = 135; the edit changes only the height, and sex stays
        // Female.
        ScaleSteps.pick(edit, 1, 165 - 30, 0);
        click(edit, R.id.tv_scaleMemberAdd_save);
        waitFor(edit::isFinishing);
        assertEquals("165 cm", member("Anna").get("height").getAsString().trim());
        assertEquals("Female", member("Anna").get("sex").getAsString());
    }

    @Test
    public void theMeasuringMemberIsSwitchedAndADeletedOneFallsBackToTheOwner() throws Exception {
        // Ben is added through the API before the scale screen opens, so he is listed from the
        // start.
        MainActivity main = ScaleSteps.addScale(app);
        ScaleSteps.storeProfile();
        assertEquals(200, ApiGS.service().addScaleMember(IMagicApplication.instance.userId, "Ben", "Male", "Feb 2,2010",
                " 150 cm", false).blockingFirst().getCode());
        ScaleActivity scale = ScaleSteps.openFromHome(main);
        waitFor(() -> scale.findViewById(R.id.ll_scale).isShown());
        String owner = currentMember().get("name").getAsString();
        // The measure tab shows the name of the member being measured, the owner at first.
        waitFor(() -> text(scale, R.id.tv_scale_name).equals(owner));

        // The measure tab's name opens the chooser.
        click(scale, R.id.tv_scale_name);
        ScaleMemberListActivity chooser = next(scale, ScaleMemberListActivity.class);
        RecyclerView rows = chooser.findViewById(R.id.rv_scaleMember);
        // The chooser shows two rows here, and row 1 is Ben's.
        waitFor(() -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1));
        ScaleSteps.idle();
        // The tapped row shows its check mark before the choice is confirmed.
        assertTrue(rows.getChildAt(1).findViewById(R.id.iv_item_scaleMember_chosed).isShown());
        click(chooser, R.id.tv_scaleMember_confirm);
        waitFor(chooser::isFinishing);
        // Confirming changes both the server's current member and the measure tab's name.
        assertEquals("Ben", currentMember().get("name").getAsString());
        assertEquals("Ben", text(scale, R.id.tv_scale_name));

        // Ben is deleted from the list (a swipe, then its delete button): the owner measures again.
        ScaleMemberListActivity list = memberList(scale);
        RecyclerView all = list.findViewById(R.id.rv_scaleMember);
        // Four rows now, and row 3, the last, is Ben's; its right swipe menu is opened by code in
        // place of a swipe gesture.
        waitFor(() -> all.getChildCount() == 4);
        ((SwipeRecyclerView) all).smoothOpenRightMenu(3);
        ScaleSteps.idle();
        // The menu's first item deletes the member, and the list screen closes afterwards.
        ScaleSteps.swipeMenu(all.getChildAt(3)).getChildAt(0).performClick();
        waitFor(list::isFinishing);
        assertNull(member("Ben"));
        // With Ben gone, the current member falls back to the owner both on the server and on the
        // measure tab.
        assertEquals(owner, currentMember().get("name").getAsString());
        waitFor(() -> text(scale, R.id.tv_scale_name).equals(owner));
    }

    /** A tap on a member row's content (the list wraps each row with its swipe menu). */
    private static void tap(View row) {
        ((View) row.findViewById(R.id.tv_item_scaleMember_name).getParent()).performClick();
        ScaleSteps.idle();
    }
}
