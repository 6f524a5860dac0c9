package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.currentMember;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scale's page, opened from Home for a scale on the account, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScaleActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theFirstInputFormStoresTheProfileAndOpensTheTabs() throws Exception {
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);

        JsonObject own = currentMember();
        assertEquals("male", own.get("sex").getAsString());
        assertEquals("Mar 15,1990", own.get("birthday").getAsString());
        assertEquals("175 cm", own.get("height").getAsString().trim());
        assertFalse(scale.findViewById(R.id.ll_scale_first).isShown());
        // No reading yet: the measure tab asks the user to step on.
        assertTrue(scale.findViewById(R.id.iv_scale_foot).isShown());
        assertEquals("kg", text(scale, R.id.tv_scale_unit));
    }
}
