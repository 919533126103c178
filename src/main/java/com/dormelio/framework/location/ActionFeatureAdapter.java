package com.dormelio.framework.location;

import com.dormelio.framework.feature.ActionFeature;
import com.dormelio.framework.feature.ActionParameterDescriptor;
import com.dormelio.framework.feature.MetaDataEvent;
import com.dormelio.framework.feature.hints.HintImage;
import com.dormelio.gui.AccessibilityUtils;
import com.dormelio.gui.KeyBindingAdapter;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Handles interaction between an ActionFeature and an
 * AbstractButton. This default implementation will enable the button based
 * upon the feature's enabled state. An action event performed on the button
 * will be passed on the the feature.
 */
public class ActionFeatureAdapter extends FeatureAdapter
    implements ActionListener,
               PropertyChangeListener
{
    /** HINT KEY: Hint key for icon overrides. */
    public final static String ICON_OVERRIDE_HINT = ".iconOverride";

    /** The shortcut key sequence hint */
    private static final String APP_SHORTCUT = "application.shortcut";

    /** A KeyBindingAdapter provider injected through guice */
    private Provider<KeyBindingAdapter> keyBinding;

    /** Our context action feature to adapt */
    private ActionFeature feature;

    /** The button associated with our context feature */
    private AbstractButton button;

    /** Has or doesn't have text */
    private boolean text = false;

    /** Has or doesn't have an icon */
    private boolean icon = false;

    /** Has or doesn't have a tooltip */
    private boolean tips = false;

    /** Viewer supplied icon override */
    private HintImage iconOverride = null;

    /** Local copy of viewer supplies name override */
    private String nameOverride = null;

    /** Local copy of viewer supploed tip override */
    private String tipOverride = null;

    /** Utility to cache regular ImageIcon */
    private CachedImageIcon defaultIcon = null;

    /** Utility to cache pressed ImageIcon */
    private CachedImageIcon pressedIcon = null;

    /** Utility to cache disabled ImageIcon */
    private CachedImageIcon disabledIcon = null;

    /** Utility to cache rollover ImageIcon */
    private CachedImageIcon rolloverIcon = null;

    /** If non-null, add a MessageFormat ellipses for interactive actions */
    private String interactiveSubstitution = null;

    /** The list of parameter sources for this adapter */
    private Map<Class<?>, ParameterSource<?>> sources =
        new HashMap<Class<?>, ParameterSource<?>>();

    /**
     * Default constructor used.
     */
    public ActionFeatureAdapter() {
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
     * Initialize with the supplied action feature, button and container. This
     * will establish all the feature and button links.
     *
     * @param prefix prefix for dormelio.properties overrides and for
     *               accessing the ApplicationContext for parameter sources.
     * @param af the ActionFeature
     * @param btn the AbstractButton the feature is adapted to
     * @param c our container
     */
    void init(String prefix, ActionFeature af, final AbstractButton btn,
              Container c)
    {
        // The base class is initialised first; the hint prefix used below comes from it.
        super.init(prefix, af, btn, c);

        button = btn;
        feature = af;
        button.addActionListener(this);

        // Must run before checkEnabled, which reads a source for every parameter descriptor
        // without a null check. When a feature has parameters and no source of the needed type is
        // registered, this throws IllegalArgumentException. Calling this init directly leaves the
        // source map empty, so a feature with parameters always fails here.
        checkParameters();
        // Check for any current enabled state.
        checkEnabled();

        // Check for any icon override hint.
        //
        iconOverride = (HintImage)feature.getHintValue
            (getHintPrefix() + ICON_OVERRIDE_HINT, HintImage.class);

        // Both overrides are read once, here. While one is set, doMetaDataChanged leaves the
        // matching text or tip untouched.
        nameOverride = getNameOverride();
        tipOverride = getTooltipOverride();

        // We always hang on to these cached images so we can recapture them
        // in case the user turns the icon display off and on dynamically.
        //
        defaultIcon = new CachedImageIcon
        (
            new ImageSetter()
            {
                // Each setter writes to the button field, so button must be assigned before any
                // cached icon is set.
                public void setIcon(Icon i) { button.setIcon(i); }
            }
        );

        pressedIcon = new CachedImageIcon
        (
            new ImageSetter()
            {
                public void setIcon(Icon i) { button.setPressedIcon(i); }
            }
        );

        disabledIcon = new CachedImageIcon
        (
            new ImageSetter()
            {
                public void setIcon(Icon i) { button.setDisabledIcon(i); }
            }
        );

        rolloverIcon = new CachedImageIcon
        (
            new ImageSetter()
            {
                public void setIcon(Icon i) { button.setRolloverIcon(i); }
            }
        );

        // Prepare to listen for issues
        //
        feature.addMetaDataListener(this);

        if (feature.hasHint(APP_SHORTCUT)) {
            AbstractAction absAction = new AbstractAction() {
                // The shortcut goes through the button rather than the feature, so it takes the
                // same actionPerformed path as a mouse click.
                public void actionPerformed(ActionEvent e) {
                    button.doClick();
                }
            };

            String keystroke =
                (String)feature.getHintValue(APP_SHORTCUT, String.class);

            // Build the action name from the feature path, slashes turned into dots
            String path = feature.getPath().replaceAll("/", ".");

            // Example: path "file/open" and hash code 12345 give "file.open_button.action.12345".
            // The hash code keeps names for two buttons on the same feature apart, unless their
            // hash codes collide.
            String actionName = path + "_button.action." + button.hashCode();

            keyBinding.get().bind(actionName, absAction, keystroke);
        }

        setAccessibilityInfo();
    }

    /**
     * Sets the accessibility info on this component from the named feature.
     */
    private void setAccessibilityInfo() {
        // A null accessible name or description falls back to the feature's plain name or
        // description.
        String name = feature.getAccessibleName() != null
                      ? feature.getAccessibleName()
                      : feature.getName();
        String description = feature.getAccessibleDescription() != null
                             ? feature.getAccessibleDescription()
                             : feature.getDescription();
        AccessibilityUtils.setAccessibleInfo(button, name, description);
    }

    /**
     * Initialize with the supplied action feature, button and container. This
     * will establish all the feature and button links.
     *
     * @param prefix prefix for dormelio.properties overrides and for
     *               accessing the ApplicationContext for parameter sources.
     * @param srcList parameter sources to subscribe to
     * @param af the ActionFeature
     * @param btn the AbstractButton the feature is adapted to
     * @param c our container
     */
    void init(String prefix, Collection<ParameterSource<?>> srcList,
              ActionFeature af, AbstractButton btn, Container c)
    {
        // Sources are keyed by parameter type, so only one source per type is kept. A later source
        // of the same type replaces an earlier one.
        for (ParameterSource<?> src : srcList) {
            sources.put(src.getParameterType(), src);
        }

        // The sources must be stored before delegating, because init checks and subscribes to
        // them.
        init(prefix, af, btn, c);
    }

    /**
     * Checks the availability of registered parameter sources and throws an
     * exception if any parameters will be missing.
     */
    private void checkParameters() {
        if (!feature.hasParameters()) {
            return;
        }

        for (ActionParameterDescriptor desc :
            feature.getParameterList())
        {
            ParameterSource<?> src =
                sources.get(desc.getImplementationType());
            if (src == null) {
                throw new IllegalArgumentException("Feature " +
                    feature.getPath() + " requires parameters " +
                    "that are not available.");
            }

            // Each change on a source rechecks enablement through propertyChange.
            src.addPropertyChangeListener(this);
        }
    }

    /**
     * Detach the adapter from button and feature. Remove any parameter source
     * listeners.
     */
    @Override
    public void dispose() {
        getButton().removeActionListener(this);
        getActionFeature().removeMetaDataListener(this);

        for (ParameterSource<?> src : sources.values()) {
            src.removePropertyChangeListener(this);
        }
    }

    /**
     * Return the action feature.
     *
     * @return the ActionFeature
     */
    public ActionFeature getActionFeature() {
        return feature;
    }

    /**
     * Return the button associated with the feature.
     *
     * @return the AbstractButton
     */
    public AbstractButton getButton() {
        return button;
    }

    /**
     * Handle a button action by passing it on to the feature.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        if (feature.hasParameters()) {
            Map<String, Object> parameters = new HashMap<String, Object>();

            // Singular descriptors receive one value from getParameter. All others receive
            // getParameters from the same source.
            for (String key : feature.getParameterKeys()) {
                ActionParameterDescriptor desc =
                    feature.getParameterDescriptor(key);
                ParameterSource<?> src =
                    sources.get(desc.getImplementationType());

                if (desc.isSingular()) {
                    parameters.put(key, src.getParameter());
                } else {
                    parameters.put(key, src.getParameters());
                }
            }

            // Listeners get one map entry per parameter key. Without parameters, the no-argument
            // form is fired instead.
            feature.fireActionFeatureListeners(parameters);
        } else {
            feature.fireActionFeatureListeners();
        }
    }

    /**
     * Sets whether the button should have text associated with the feature
     * (default: no).
     *
     * @param value Has or doesn't have text
     */
    public void setHasText(boolean value) {
        // Calling with the current value does nothing. The flag starts false, so an initial call
        // with false never touches the button.
        if (text == value) {
            return;
        }

        text = value;
        if (text) {
            setText();
        } else {
            button.setText(null);
        }
    }

    /**
     * Sets a string format to use to decorate a button for interactive
     * actions.  The format must include only one parameter "{0}", which will
     * be replaced by the action's name.
     *
     * @param format The format string.
     */
    public void setInteractiveSubstitution(String format) {
        // This does not refresh the button; it takes effect on the next setText call.
        interactiveSubstitution = format;
    }

    /**
     * Sets whether the button should have an icon associated with the feature
     * (default: no).
     *
     * @param value Has or doesn't have an icon
     */
    public void setHasIcon(boolean value) {
        if (icon == value) {
            return;
        }

        icon = value;
        if (icon) {
            setIcon();
        } else {
            button.setIcon(null);
        }
    }

    /**
     * Sets whether the button should have tool tips associated with the
     * feature (default: no).
     *
     * @param value Has or doesn't have tool tips
     */
    @Override
    public void setHasToolTip(boolean value) {
        if (tips == value) {
            return;
        }

        tips = value;
        if (tips) {
            setTip();
        } else {
            button.setToolTipText(null);
        }
    }

    /**
     * Sets the text to use on the button provided informaton from the feature,
     * e.g. its name.
     */
    public void setText() {
        String name = nameOverride;
        if (name == null) {
            name = getActionFeature().getName();
        }

        if ((interactiveSubstitution != null) &&
            getActionFeature().isInteractive())
        {
            // Example: format "{0}..." and name "Save" give "Save...". As a MessageFormat pattern,
            // a single quote in the format starts quoted text.
            name = MessageFormat.format(interactiveSubstitution, name);
        }

        button.setText(name);
        // The accessible name is rewritten from the feature each time the visible text changes.
        setAccessibleName();
    }

    /**
     * Sets the icon to use on the button provided informaton from the feature,
     * e.g., its default, pressed, disabled or rollover icon.
     */
    public void setIcon() {
        // With an override, only the default icon is set. The pressed, disabled and rollover icons
        // keep whatever they held.
        if (iconOverride != null) {
            defaultIcon.set(iconOverride.get());
        } else {
            defaultIcon.set(feature.getDefaultIcon());
            pressedIcon.set(feature.getPressedIcon());
            disabledIcon.set(feature.getDisabledIcon());
            rolloverIcon.set(feature.getRolloverIcon());
        }
    }

    /**
     * Sets the description to the tool tip text, showing any key stroke in ()
     * if available.
     */
    public void setTip() {
        String tooltip = tipOverride;
        ActionFeature af = getActionFeature();

        if (tipOverride == null) {
            tooltip = af.getDescription();
        }

        // Example: description "Open file" and keystroke "ctrl O" give "Open file (ctrl O)". With
        // no description the tooltip is just "ctrl O", and with neither it is null.
        String keystroke = af.getKeyStroke();
        if (keystroke != null) {
            if (tooltip != null) {
                tooltip += " (" + keystroke +  ")";
            } else {
                tooltip = keystroke;
            }
        }

        button.setToolTipText(tooltip);
    }

    /**
     * Meta data has been changed. If it is a change in enabled state, then
     * update the button enabled state to construct. If it is a change in name
     * or description, then update as a requested to keep up-to-date.
     *
     * @param e the meta data event
     */
    @Override
    public void doMetaDataChanged(MetaDataEvent e) {
        String id = e.getID();

        if (id.equals("Feature.enabled")) {
            checkEnabled();
        } else if (id.equals("Feature.name")) {
            // Name changes are ignored while text is off or a name override is in force.
            if (text && nameOverride == null) {
                setText();
            }
        } else if (id.equals("Feature.accessibleName")) {
            setAccessibleName();
        } else if (id.equals("Action.dftIcon")) {
            // Icon changes are ignored while icons are off or an icon override is in force.
            if (icon && iconOverride == null) {
                setIcon();
            }
        } else if (id.equals("Action.pressedIcon")) {
            if (icon && iconOverride == null) {
                setIcon();
            }
        } else if (id.equals("Action.disabledIcon")) {
            if (icon && iconOverride == null) {
                setIcon();
            }
        } else if (id.equals("Action.rolloverIcon")) {
            if (icon && iconOverride == null) {
                setIcon();
            }
        } else if (id.equals("Feature.description")) {
            if (tips && tipOverride == null) {
                setTip();
            }
        } else if (id.equals("Feature.accessibileDescription")) {
            setAccessibleDescription();
        } else if (id.equals("Action.keystroke")) {
            setTip();
        }
    }

    /**
     * Sets the accessible name from the feature.
     */
    private void setAccessibleName() {
        button.getAccessibleContext().setAccessibleName(
            feature.getAccessibleName());
    }

    /**
     * Sets the accessible description.
     */
    private void setAccessibleDescription() {
        button.getAccessibleContext().setAccessibleDescription(
            feature.getAccessibleDescription());
    }

    /**
     * Check and update the enabled state on the button feature.
     */
    private void checkEnabled() {
        boolean enabled = feature.isEnabled();

        // Check if the enablement parameter counts are in bounds of the feature
        // required counts.
        //
        if (enabled && feature.hasParameters()) {
            // The button is enabled only when the feature is enabled and every source's count lies
            // within the descriptor's min and max, both bounds included. Example: with min 1 and
            // max 1, a count of 0 or 2 disables the button.
            for (ActionParameterDescriptor desc :
                feature.getParameterList())
            {
                ParameterSource<?> src =
                    sources.get(desc.getImplementationType());
                // The source is not null because checkParameters rejected any missing source type
                // during init.
                int count = src.getParameterCount();

                if (count < desc.getMinCount()) {
                    enabled = false;
                } else if (count > desc.getMaxCount()) {
                    enabled = false;
                }
            }
        }

        button.setEnabled(enabled);
    }

    ////////////////////////////////////////////////////////////////////////////
    // PropertyChangeListener //////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Handle parameter source changes that could effect button enablement.
     *
     * @param evt the property change
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The event contents are ignored, so any change on any source reruns the full enablement
        // check.
        checkEnabled();
    }
}
