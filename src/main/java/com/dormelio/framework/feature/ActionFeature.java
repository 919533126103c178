package com.dormelio.framework.feature;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command: performing it tells the owner's listeners, with the values of
 * the parameters it declares.
 */
public class ActionFeature extends AbstractFeature
{
   private boolean interactive = false;
   private String keyStroke = null;
   private Image defaultIcon = null;
   private Image pressedIcon = null;
   private Image disabledIcon = null;
   private Image rolloverIcon = null;
   private final Map<String, ActionParameterDescriptor> parameters = new LinkedHashMap<String, ActionParameterDescriptor>();
   private final CopyOnWriteArrayList<ActionFeatureListener> listeners = new CopyOnWriteArrayList<ActionFeatureListener>();

   /**
    * Construct an enabled action feature.
    *
    * @param path feature path
    * @param name display name
    */
   public ActionFeature(String path, String name)
   {
      super(path, name);
   }

   /**
    * Register a listener for the action being performed.
    *
    * @param l listener to add
    */
   public void addActionFeatureListener(ActionFeatureListener l)
   {
      listeners.add(l);
   }

   /**
    * Deregister a listener for the action being performed.
    *
    * @param l listener to remove
    */
   public void removeActionFeatureListener(ActionFeatureListener l)
   {
      listeners.remove(l);
   }

   /**
    * Perform the action without parameters.
    */
   public void fireActionFeatureListeners()
   {
      fireActionFeatureListeners(Collections.<String, Object>emptyMap());
   }

   /**
    * Perform the action with the specified parameters.
    *
    * @param parameterValues parameter values by key
    */
   public void fireActionFeatureListeners(Map<String, Object> parameterValues)
   {
      for (ActionFeatureListener l : listeners)
         l.actionPerformed(this, parameterValues);
   }

   /**
    * Declare a parameter.
    *
    * @param key key under which its value is passed
    * @param descriptor the parameter's descriptor
    */
   public void addParameter(String key, ActionParameterDescriptor descriptor)
   {
      parameters.put(key, descriptor);
   }

   /** @return true if parameters are declared */
   public boolean hasParameters()
   {
      return !parameters.isEmpty();
   }

   /** @return descriptors of the declared parameters */
   public List<ActionParameterDescriptor> getParameterList()
   {
      return new ArrayList<ActionParameterDescriptor>(parameters.values());
   }

   /** @return keys of the declared parameters */
   public Set<String> getParameterKeys()
   {
      return parameters.keySet();
   }

   /**
    * Retrieve a parameter's descriptor.
    *
    * @param key parameter key
    * @return descriptor, or null if not declared
    */
   public ActionParameterDescriptor getParameterDescriptor(String key)
   {
      return parameters.get(key);
   }

   /** @return true if the action asks the user for more before it runs */
   public boolean isInteractive()
   {
      return interactive;
   }

   /** @param interactive true if the action asks the user for more; read when the name is shown */
   public void setInteractive(boolean interactive)
   {
      this.interactive = interactive;
   }

   /** @return keystroke text shown in the tooltip, or null */
   public String getKeyStroke()
   {
      return keyStroke;
   }

   /** @param keyStroke keystroke text; fires "Action.keystroke" */
   public void setKeyStroke(String keyStroke)
   {
      String old = this.keyStroke;
      this.keyStroke = keyStroke;
      fireMetaDataChanged("Action.keystroke", old, keyStroke);
   }

   /** @return default icon, or null */
   public Image getDefaultIcon()
   {
      return defaultIcon;
   }

   /** @param icon default icon; fires "Action.dftIcon" */
   public void setDefaultIcon(Image icon)
   {
      Image old = defaultIcon;
      defaultIcon = icon;
      fireMetaDataChanged("Action.dftIcon", old, icon);
   }

   /** @return pressed icon, or null */
   public Image getPressedIcon()
   {
      return pressedIcon;
   }

   /** @param icon pressed icon; fires "Action.pressedIcon" */
   public void setPressedIcon(Image icon)
   {
      Image old = pressedIcon;
      pressedIcon = icon;
      fireMetaDataChanged("Action.pressedIcon", old, icon);
   }

   /** @return disabled icon, or null */
   public Image getDisabledIcon()
   {
      return disabledIcon;
   }

   /** @param icon disabled icon; fires "Action.disabledIcon" */
   public void setDisabledIcon(Image icon)
   {
      Image old = disabledIcon;
      disabledIcon = icon;
      fireMetaDataChanged("Action.disabledIcon", old, icon);
   }

   /** @return rollover icon, or null */
   public Image getRolloverIcon()
   {
      return rolloverIcon;
   }

   /** @param icon rollover icon; fires "Action.rolloverIcon" */
   public void setRolloverIcon(Image icon)
   {
      Image old = rolloverIcon;
      rolloverIcon = icon;
      fireMetaDataChanged("Action.rolloverIcon", old, icon);
   }
}
