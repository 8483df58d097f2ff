/*
 * Opens DetailActivity for quote 3 and works its reader-settings panel. It checks that each
 * control updates both the quote TextView and the static style fields on MainActivity, that size
 * and opacity stop at their limits, and that the chosen font is saved to MyPreferences when the
 * activity is torn down. reset() reuses QuotesTest's static reset and reinstalls the database, and
 * the tests borrow detailIntent, row, plain and description from QuotesTest.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static com.galnonia.attitudequotesandstatus.activities.QuotesTest.detailIntent;
import static com.galnonia.attitudequotesandstatus.activities.QuotesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import app.util.ContentUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/** Job A10: the quote editor of DetailActivity (size, font, colour, alignment, capitals, overlay). */
public class EditorTest extends AppTest {

    @Before
    public void reset() throws Exception {
        QuotesTest.resetStatics();
        installDatabase();
    }

    @Test
    public void editorControlsRestyleTheQuote() {
        // The controller is kept so the test can later pause, stop and destroy the activity and
        // then check what it saved.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, detailIntent(3)).setup();
        DetailActivity d = controller.get();
        d.fontButton.performClick();
        assertEquals(View.VISIBLE, d.readerSettingsLayout.getVisibility());
        // MainActivity.textSize is a shared static, so the starting size is read from it rather
        // than assumed; the label shows its integer part.
        int size = (int) MainActivity.textSize;
        assertEquals(String.valueOf(size), d.textSizeLabel.getText().toString());

        // Each section header is clicked before its buttons are used.
        d.sizeHeader.performClick();
        d.largerTextButton.performClick();
        assertEquals(size + 1, MainActivity.textSize, 0);
        assertEquals(String.valueOf(size + 1), d.textSizeLabel.getText().toString());
        // getTextSize reports pixels, so the expected value is converted from sp with the same
        // display metrics; for example, size 20 gives 20 times the scaled density.
        assertEquals(sp(size + 1), d.quoteTextView.getTextSize(), 0.01);

        d.fontHeader.performClick();
        assertEquals(View.VISIBLE, d.textFontLayout.getVisibility());
        Typeface before = d.quoteTextView.getTypeface();
        // Picks the font at adapter position 2; the same index into ContentUtils.fontFiles is
        // checked after destroy.
        row(d.fontRecycler, 2).performClick();
        assertNotSame(before, d.quoteTextView.getTypeface());

        d.colorHeader.performClick();
        row(d.themeRecycler, 2).performClick();
        // Colour row 2 is expected to set #F44336 on the view and in the static
        // MainActivity.textColor.
        assertEquals(Color.parseColor("#F44336"), d.quoteTextView.getCurrentTextColor());
        assertEquals("#F44336", MainActivity.textColor);

        d.alignmentHeader.performClick();
        d.rightAlignButton.performClick();
        // Only the horizontal bits of gravity are compared, since vertical gravity bits may also
        // be set.
        assertEquals(Gravity.RIGHT, d.quoteTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        d.underlineButton.performClick();
        assertTrue((d.quoteTextView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        d.allCapsButton.performClick();
        assertTrue(MainActivity.isAllCaps);
        assertEquals(QuotesTest.plain(QuotesTest.description(3)).toUpperCase(), d.quoteTextView.getText().toString());

        d.bgOpacityHeader.performClick();
        d.opacityDecreaseButton.performClick();
        // One decrease is expected to leave opacityLevel at 6 and the label at 60%, with the
        // overlay background changed to the colour given.
        assertEquals(6, MainActivity.opacityLevel);
        assertEquals("60%", d.opacityValueText.getText().toString());
        assertEquals(Color.parseColor("#66000000"), ((ColorDrawable) d.overlayView.getBackground()).getColor());

        // The font check depends on this teardown: DETAIL_FONT_STYLE is read only after destroy.
        controller.pause().stop().destroy();
        assertEquals(ContentUtils.fontFiles[2], context().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("DETAIL_FONT_STYLE", ""));
    }

    @Test
    public void editorStopsAtItsBoundsAndCapitalsToggleBack() {
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, detailIntent(3)).setup().get();
        // The statics are set straight to the bounds, 50 and 15, and one click past each must
        // leave them unchanged.
        MainActivity.textSize = 50;
        d.largerTextButton.performClick();
        assertEquals(50, MainActivity.textSize, 0);
        MainActivity.textSize = 15;
        d.smallerTextButton.performClick();
        assertEquals(15, MainActivity.textSize, 0);

        // The test expects an increase at level 0 and a decrease at level 10 to leave the level
        // unchanged, with labels 0% and 100%.
        MainActivity.opacityLevel = 0;
        d.opacityIncreaseButton.performClick();
        assertEquals(0, MainActivity.opacityLevel);
        assertEquals("0%", d.opacityValueText.getText().toString());
        MainActivity.opacityLevel = 10;
        d.opacityDecreaseButton.performClick();
        assertEquals(10, MainActivity.opacityLevel);
        assertEquals("100%", d.opacityValueText.getText().toString());

        String text = QuotesTest.plain(QuotesTest.description(3));
        // Two clicks turn capitals on and off again, which must restore both the flag and the
        // original text.
        d.allCapsButton.performClick();
        d.allCapsButton.performClick();
        assertFalse(MainActivity.isAllCaps);
        assertEquals(text, d.quoteTextView.getText().toString());
    }

    /**
     * Converts sp to pixels using the display metrics of the test context.
     */
    private static float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context().getResources().getDisplayMetrics());
    }
}
