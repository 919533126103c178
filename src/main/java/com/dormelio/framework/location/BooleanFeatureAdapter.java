package com.dormelio.framework.location;

import com.dormelio.framework.feature.BooleanFeature;
import com.dormelio.framework.feature.MetaDataEvent;
import com.dormelio.gui.AccessibilityUtils;
import com.dormelio.gui.KeyBindingAdapter;
import com.dormelio.gui.Mnemonic;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Connects a BooleanFeature to AbstractButton.
 */
public class BooleanFeatureAdapter extends FeatureAdapter implements ActionListener {
	/** The shortcut key sequence hint */
	private static final String APP_SHORTCUT = "application.shortcut";
	
	private Provider<KeyBindingAdapter> keyBinding;
	
	/** Has or doesn't have text */
	private boolean text = false;

	/** Has or doesn't have an icon */
	private boolean icon = false;

	/** Has or doesn't have a tooltip */
	private boolean tips = false;

	/** Our context boolean feature to adapt */
	private BooleanFeature feature;

	/** The button associated with our context feature */
	private AbstractButton button;

	/** To cache the different icons we might need to set */
	private CachedImageIcon trueIcon;
	private CachedImageIcon falseIcon;
	private CachedImageIcon pressedIcon;
	private CachedImageIcon disabledTrueIcon;
	private CachedImageIcon disabledFalseIcon;
	private CachedImageIcon rolloverTrueIcon;
	private CachedImageIcon rolloverFalseIcon;

	/**
	 * Default constructor used.
	 */
	protected BooleanFeatureAdapter() {
	}

	/**
	 * Initialize the key binding adapter provider.
	 * 
	 * @param kbap the KeyBindingAdapter provider partially formed by guice
	 */
	@Inject
	public void initKeyBindingAdapterProvider(
			Provider<KeyBindingAdapter> kbap) {
		keyBinding = kbap;
	}
	
	/**
	 * Initialize with the supplied boolean feature, button and container. This
	 * will establish all the feature and button links.
	 *
	 * @param prefix the string prefix that can be prepended to the feature ID to create a fully
	 * qualified ID name to look up in the user registry.
	 *
	 * @param feature the BooleanFeature
	 *
	 * @param btn the AbstractButton the feature is adapted to
	 *
	 * @param parent the container that has this button embedded in it.
	 */
	void init(String prefix, BooleanFeature feature,
			final AbstractButton btn, Container parent) {
		super.init(prefix, feature, btn, parent);

		this.button = btn;
		this.feature = feature;

		// These we always hang on to, so we can recapture icons, if the user
		// turns icon display off and on dynamically.
		trueIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				// The selected icon shows the true state, and the plain icon shows the false
				// state.
				button.setSelectedIcon(i);
			}
		});

		falseIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setIcon(i);
			}
		});

		pressedIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setPressedIcon(i);
			}
		});

		disabledTrueIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setDisabledSelectedIcon(i);
			}
		});

		disabledFalseIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setDisabledIcon(i);
			}
		});

		rolloverTrueIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setRolloverSelectedIcon(i);
			}
		});

		rolloverFalseIcon = new CachedImageIcon(new ImageSetter() {
			public void setIcon(Icon i) {
				button.setRolloverIcon(i);
			}
		});

		// In any case, we do want to manage any true/false state..
		button.setSelected(feature.getValue());
		// The button is enabled only while the feature is both mutable and enabled. The same rule
		// is applied again on Feature.enabled events.
		button.setEnabled(feature.isMutable() && feature.isEnabled());
		button.addActionListener(this);

		if (feature.hasHint(APP_SHORTCUT)) {
			AbstractAction absAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					button.doClick();
				}
			};
			
			String keystroke = (String) feature.getHintValue(APP_SHORTCUT, String.class);
			
			// Build the action name from the feature path, slashes turned into dots
			String path = feature.getPath().replaceAll("/", ".");
			
			// The name is built from the path with dots plus the button's hash code, as in
			// ActionFeatureAdapter.
			String actionName = path + "_button.action." + button.hashCode();
			
			keyBinding.get().bind(actionName, absAction, keystroke);
		}

		feature.addMetaDataListener(this);
		feature.addValueChangeListener(this);
		setAccessibilityInfo();
	}

	/**
	 * Sets the accessibility info on this component from the named feature.
	 */
	private void setAccessibilityInfo ( ) {
		String name = feature.getAccessibleName()!=null ? feature.getAccessibleName() : feature.getName();
		String description = feature.getAccessibleDescription()!=null 
				? feature.getAccessibleDescription() 
				: feature.getDescription();
		AccessibilityUtils.setAccessibleInfo(button, name, description);
	}

	/**
	 * Sets whether the button should have text associated with the feature.
	 *
	 * @param value Has or doesn't have text 
	 */
	public void setHasText(boolean value) {
		if (text == value) {
			return;
		}

		text = value;
		if (text) {
			updateText();
		} else {
			this.getButton().setText(null);
		}
	}

	/**
	 * Sets whether the button should have an icon associated with the feature.
	 *
	 * @param value Has or doesn't have an icon 
	 */
	public void setHasIcon(boolean value) {
		if (icon == value) {
			return;
		}

		icon = value;
		if (icon) {
			updateIcons();
		} else {
			// All seven slots are cleared. updateIcons refills them from the feature when icons
			// are turned back on.
			falseIcon.set(null);
			trueIcon.set(null);
			pressedIcon.set(null);
			disabledTrueIcon.set(null);
			disabledFalseIcon.set(null);
			rolloverTrueIcon.set(null);
			rolloverFalseIcon.set(null);
		}
	}

	/**
	 * Sets whether the button should have tool tips associated with the feature.
	 *
	 * @param value Has or doesn't have tool tips 
	 */
	public void setHasToolTip(boolean value) {
		if (tips == value) {
			return;
		}

		tips = value;
		if (tips) {
			updateTip();
		} else {
			this.getButton().setToolTipText(null);
		}
	}

	/**
	 * Return the button associated with the feature.
	 *
	 * @return the AbstractButton
	 */
	public AbstractButton getButton() {
		return (button);
	}

	/**
	 * Return the boolean feature.
	 *
	 * @return the BooleanFeature
	 */
	public BooleanFeature getBooleanFeature() {
		return feature;
	}

	/**
	 * Detach the adapter from button and feature.
	 */
	public void dispose() {
		// Only the button and feature listeners registered in init are removed.
		button.removeActionListener(this);
		feature.removeMetaDataListener(this);
		feature.removeValueChangeListener(this);
	}

	/**
	 * Handle a button action by passing it on to the feature.
	 *
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e) {
		if (feature.isChangeRequestSupported()) {
			// Persist the past state -- but only for as long until we find
			// out if this change made it through or not.
			button.setSelected(feature.getValue());

			// getValue is unboxed here, so it must not return null.
			feature.requestValue(!feature.getValue());
		} else {
			// Without change requests, the value is set at once and the button's own toggle
			// stands.
			feature.setValue(!feature.getValue());
		}
	}

	/**
	 * Sets the text to use on the button provided informaton from the feature.
	 */
	private void updateText() {
		// Returning early while text is off lets the value-change path call this unconditionally.
		if (!text) {
			return;
		}

		// Fetch the desired text message; assume we are state-less.
		String label = null;

		// State-specific text wins over the feature name. If both are null, the button text and
		// accessible name are cleared.
		if (feature.getValue().booleanValue()) {
			label = feature.getTrueText();
		} else {
			label = feature.getFalseText();
		}

		// If we don't have a label to express state epecific text, use
		// the base name, if it exists.
		if (label == null) {
			label = feature.getName();
		}

		// If we still don't have a label, clear the button text.
		if (label == null) {
			if (this.getButton().getText() != null) {
				this.getButton().setText(null);
				this.getButton().getAccessibleContext().setAccessibleName(null);
			}
		} else if (!Mnemonic.getText(label).equals(this.getButton().getText())) {
			Mnemonic.setTextAndMnemonic(getButton(), label);
			this.getButton().getAccessibleContext().setAccessibleName(Mnemonic.getText(label));
		}
	}

	/**
	 * Sets the icon to use on teh button provided informaton from the feature.
	 */
	private void updateIcons() {
		if (!icon) {
			return;
		}

		falseIcon.set(feature.getFalseIcon());
		trueIcon.set(feature.getTrueIcon());
		pressedIcon.set(feature.getPressedIcon());
		disabledTrueIcon.set(feature.getDisabledTrueIcon());
		disabledFalseIcon.set(feature.getDisabledFalseIcon());
		rolloverTrueIcon.set(feature.getRolloverTrueIcon());
		rolloverFalseIcon.set(feature.getRolloverFalseIcon());
	}

	/**
	 * Sets the description to the tool tip text, showing any key stroke in () if available.
	 */
	private void updateTip() {
		if (!tips) {
			return;
		}

		// Unlike ActionFeatureAdapter, the tooltip override is read again on every update.
		String tooltip = getTooltipOverride();

		if (tooltip == null) {
			tooltip = feature.getDescription();
		}

		String keystroke = getBooleanFeature().getKeyStroke();

		if (keystroke != null) {
			if (tooltip != null) {
				tooltip += " (" + keystroke + ")";
			} else {
				tooltip = keystroke;
			}
		}

		this.getButton().setToolTipText(tooltip);
	}

	/**
	 * Meta data has been changed. If it is a change in value, then update the
	 * button state to construct. If it is a change in name or description,
	 * then update as a requested to keep up-to-date.
	 *
	 * @param e the meta data event
	 */
	public void doMetaDataChanged(MetaDataEvent e) {
		String id = e.getID();

		if (id.equals("ValueFeature.value")) {

			Boolean value = feature.getValue();
			// The button follows the feature's value whether the change came from a click or from
			// elsewhere.
			button.setSelected(value.booleanValue());
			if (value.booleanValue()) {
				// Announce the new state through the JAWS hint, if present.
				if (feature.hasHint("JAWSTrue")) {
					String trueHintValue = (String) feature.getHintValue("JAWSTrue");
					// Only a property change is fired, from "" to the hint value. The accessible
					// description itself stays as it was.
					button.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY, "", trueHintValue);
				}
			} else {
				if (feature.hasHint("JAWSFalse")) {
					String falseHintValue = (String) feature.getHintValue("JAWSFalse");
					button.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY, "", falseHintValue);
				}
			}
			// The label depends on the state, so it is refreshed after every value change.
			updateText();
		} else if (id.equals("Feature.enabled")) {
			button.setEnabled(feature.isMutable() && feature.isEnabled());
		} else if (icon && id.equals("BooleanFeature.falseIconImage")) {
			// With icons off, these ids match no branch and are ignored. setHasIcon(true) later
			// reloads every icon.
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.trueIconImage")) {
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.pressedIconImage")) {
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.disabledFalseIconImage")) {
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.disabledTrueIconImage")) {
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.rolloverFalseIconImage")) {
			updateIcons();
		} else if (icon && id.equals("BooleanFeature.rolloverTrueIconImage")) {
			updateIcons();
		} else if (text && id.equals("BooleanFeature.falseText")) {
			updateText();
		} else if (text && id.equals("BooleanFeature.trueText")) {
			updateText();
		} else if (text && id.equals("Feature.name")) {
			updateText();
		} else if (text && id.equals("Feature.accessibleName")) {
			button.getAccessibleContext().setAccessibleName(feature.getAccessibleName());
		} else if (tips && id.equals("Feature.description")) {
			updateTip();
		} else if (id.equals("Feature.accessibileDescription")) {
			button.getAccessibleContext().setAccessibleDescription(feature.getAccessibleDescription());
		} else if (id.equals("BooleanFeature.keystroke")) {
			// A keystroke change always reaches updateTip, which itself does nothing while tips
			// are off.
			updateTip();
		}
	}
}
