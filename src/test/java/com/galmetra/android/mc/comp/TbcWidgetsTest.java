/*
 * Builds each custom Tbc widget from an AttributeSet made by Robolectric and checks how its
 * background, image, compound drawable or text colour follows touch, checked and enabled state.
 * Three guide drawables serve as the normal, pressed and disabled images. resOf tells which one a
 * view shows by the resource id the shadow drawable was created from, and colours are compared as
 * ARGB ints. Touches go straight to onTouchEvent, so no parent or window dispatch takes part.
 */
package com.galmetra.android.mc.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.button.TbcButton;
import com.galmetra.android.mc.comp.button.TbcCheckBox;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.comp.button.TbcRadioButton;
import com.galmetra.android.mc.comp.button.TbcTabButton;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TbcWidgetsTest {
    private static final String NORMAL = "@drawable/gmcc_guide_1";
    private static final String PRESSED = "@drawable/gmcc_guide_2";
    private static final String DISABLED = "@drawable/gmcc_guide_3";
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity serves as the context; no widget is ever added to its layout.
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Only drawables loaded from a resource carry an id here; it is compared with R.drawable ids.
     */
    private static int resOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * A single-pointer event at (1, 1) with zero down and event times and no meta state.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 1, 1, 0);
    }

    @Test
    public void buttonSwapsBackgroundOnPressAndDisable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, NORMAL)
                .addAttribute(R.attr.button_pressedBackground, PRESSED)
                .addAttribute(R.attr.button_disnabledBackground, DISABLED).build();
        TbcButton button = new TbcButton(activity, attrs);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // A down touch alone switches to the pressed background, before any up.
        assertEquals(R.drawable.gmcc_guide_2, resOf(button.getBackground()));
        button.setEnabled(false);
        assertEquals(R.drawable.gmcc_guide_3, resOf(button.getBackground()));
        button.setEnabled(true);
        // Enabling again gives the normal background, not the pressed one, although the press was
        // never released.
        assertEquals(R.drawable.gmcc_guide_1, resOf(button.getBackground()));
    }

    @Test
    public void imgButtonSwapsImageOnPressAndDisable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imgBtn_background, NORMAL)
                .addAttribute(R.attr.imgBtn_touchBg, PRESSED)
                .addAttribute(R.attr.imgBtn_disnabledBg, DISABLED).build();
        TbcImgButton button = new TbcImgButton(activity, attrs);
        // Unlike TbcButton, this widget shows its states through the image, set to the normal one
        // already at construction.
        assertEquals(R.drawable.gmcc_guide_1, resOf(button.getDrawable()));
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(R.drawable.gmcc_guide_2, resOf(button.getDrawable()));
        button.setEnabled(false);
        assertEquals(R.drawable.gmcc_guide_3, resOf(button.getDrawable()));
    }

    @Test
    public void tabButtonFollowsCheckedAndEnabled() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabButton_unchecked_bg, NORMAL)
                .addAttribute(R.attr.tabButton_checked_bg, PRESSED)
                .addAttribute(R.attr.tabButton_text_color, "#ff111111")
                .addAttribute(R.attr.tabButton_check_text_color, "#ff222222")
                .addAttribute(R.attr.tabButton_disable_text_color, "#ff333333").build();
        TbcTabButton tab = new TbcTabButton(activity, attrs);
        // Before any touch the tab has the unchecked background and normal text colour.
        assertEquals(0xff111111, tab.getCurrentTextColor());
        assertEquals(R.drawable.gmcc_guide_1, resOf(tab.getBackground()));
        // A down touch alone moves the tab to its checked colour and background.
        tab.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0xff222222, tab.getCurrentTextColor());
        assertEquals(R.drawable.gmcc_guide_2, resOf(tab.getBackground()));
        tab.setEnabled(false);
        // Disabling after the press gives the disabled text colour.
        assertEquals(0xff333333, tab.getCurrentTextColor());
    }

    @Test
    public void radioButtonPlacesStateImageAndFallsBackToNormalColour() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radioButton_uncheckedEnabledImg, NORMAL)
                .addAttribute(R.attr.radioButton_checkedEnabledImg, PRESSED)
                .addAttribute(R.attr.radioButton_locationImg, "1")
                .addAttribute(R.attr.radioButton_text_color, "#ff111111").build();
        // The location attribute 1 is read in slot 1 of getCompoundDrawables, whose order is left,
        // top, right, bottom, so the image sits on top.
        TbcRadioButton radio = new TbcRadioButton(activity, attrs);
        assertEquals(R.drawable.gmcc_guide_1, resOf(radio.getCompoundDrawables()[1]));
        // setChecked with no touch switches the image.
        radio.setChecked(true);
        assertEquals(R.drawable.gmcc_guide_2, resOf(radio.getCompoundDrawables()[1]));
        // no checked or disabled colour: both fall back to the normal one
        assertEquals(0xff111111, radio.getCurrentTextColor());
        radio.setEnabled(false);
        // no disabled image: the unchecked enabled one stands in
        assertEquals(R.drawable.gmcc_guide_1, resOf(radio.getCompoundDrawables()[1]));
        // no normal colour attribute: the view's own text colour stays
        TbcRadioButton plain = new TbcRadioButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff444444").build());
        assertEquals(0xff444444, plain.getCurrentTextColor());
    }

    @Test
    public void checkBoxTogglesOnTouchAndShowsStateImage() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, NORMAL)
                .addAttribute(R.attr.checkBox_checkedEnabledImg, PRESSED)
                .addAttribute(R.attr.checkbox_checkedDisabledImg, DISABLED).build();
        // drawableLeft gives the unchecked image in slot 0 of the compound drawables, the slot the
        // state images replace.
        TbcCheckBox box = new TbcCheckBox(activity, attrs);
        // A down touch toggles the box to checked, with no up needed.
        box.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(true, box.isChecked());
        assertEquals(R.drawable.gmcc_guide_2, resOf(box.getCompoundDrawables()[0]));
        box.setEnabled(false);
        assertEquals(R.drawable.gmcc_guide_3, resOf(box.getCompoundDrawables()[0]));
        // A touch while disabled leaves the box checked.
        box.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(true, box.isChecked());
    }

    @Test
    public void textViewRecoloursOnPressAndDisable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff111111")
                .addAttribute(R.attr.textView_touchColor, "#ff222222")
                .addAttribute(R.attr.textView_disableColor, "#ff333333").build();
        TbcTextView text = new TbcTextView(activity, attrs);
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0xff222222, text.getCurrentTextColor());
        // ACTION_CANCEL restores the normal colour just as ACTION_UP does below.
        text.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        assertEquals(0xff111111, text.getCurrentTextColor());
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        text.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(0xff111111, text.getCurrentTextColor());
        // Disabling after a full press and release gives the disabled colour.
        text.setEnabled(false);
        assertEquals(0xff333333, text.getCurrentTextColor());
    }

    @Test
    public void drawableTextViewSwapsColourAndDrawableWhilePressed() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff111111")
                .addAttribute(R.attr.drawableTextView_touchColor, "#ff222222")
                .addAttribute(R.attr.drawableTextView_drawableTop, NORMAL)
                .addAttribute(R.attr.drawableTextView_pressedDrawableTop, PRESSED).build();
        TbcDrawableTextView text = new TbcDrawableTextView(activity, attrs);
        // The normal top drawable is in place from construction, in slot 1 of
        // getCompoundDrawables.
        assertEquals(R.drawable.gmcc_guide_1, resOf(text.getCompoundDrawables()[1]));
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0xff222222, text.getCurrentTextColor());
        assertEquals(R.drawable.gmcc_guide_2, resOf(text.getCompoundDrawables()[1]));
        // Cancel and up each restore colour and drawable together.
        text.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        assertEquals(0xff111111, text.getCurrentTextColor());
        assertEquals(R.drawable.gmcc_guide_1, resOf(text.getCompoundDrawables()[1]));
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        text.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(0xff111111, text.getCurrentTextColor());
        assertEquals(R.drawable.gmcc_guide_1, resOf(text.getCompoundDrawables()[1]));
    }
}
