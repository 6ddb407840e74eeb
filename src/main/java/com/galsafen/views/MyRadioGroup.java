/*
 * Hooks nested radio buttons into the group once inflation ends. onFinishInflate walks the tree,
 * and each nested button's listener routes a check through RadioGroup.check, which unchecks the
 * button checked before.
 */
package com.galsafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose radio buttons may sit inside nested layouts (rows with icons and text); it keeps
 * exactly one of them checked, like a plain RadioGroup does for its direct children.
 */
public class MyRadioGroup extends RadioGroup {

	/**
	 * Set while this group's own check call runs, so the state changes it causes do not call check
	 * again.
	 */
	private boolean protectFromCheckedChange;

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindNestedButtons(this);
	}

	private void bindNestedButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Direct children are skipped because RadioGroup already handles them.
			if (child instanceof RadioButton && group != this) {
				RadioButton button = (RadioButton) child;
				// check works by ID, so buttons without one get a generated ID.
				if (button.getId() == View.NO_ID) {
					button.setId(View.generateViewId());
				}
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked && !protectFromCheckedChange) {
							protectFromCheckedChange = true;
							check(buttonView.getId());
							protectFromCheckedChange = false;
						}
					}
				});
				// A button checked in the layout becomes the group's choice; if several are, the
				// last one found wins.
				if (button.isChecked()) {
					check(button.getId());
				}
			} else if (child instanceof ViewGroup) {
				bindNestedButtons((ViewGroup) child);
			}
		}
	}
}
