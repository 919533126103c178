package com.dormelio.framework.feature;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared implementation of a <code>Feature</code>: path, texts, enabled
 * state, hints and meta data listeners. Each setter fires the meta data event
 * named after what it changes.
 */
public abstract class AbstractFeature implements Feature
{
   private final String path;
   private String name;
   private String description = null;
   private String accessibleName = null;
   private String accessibleDescription = null;
   private boolean enabled = true;
   private final Map<String, Object> hints = new HashMap<String, Object>();
   private final CopyOnWriteArrayList<MetaDataListener> listeners = new CopyOnWriteArrayList<MetaDataListener>();

   /**
    * Construct an enabled feature.
    *
    * @param path feature path, such as "file/save"
    * @param name display name
    */
   protected AbstractFeature(String path, String name)
   {
      this.path = path;
      this.name = name;
   }

   @Override
   public String getPath()
   {
      return path;
   }

   @Override
   public Object getHintValue(String key, Class<?> type)
   {
      Object value = hints.get(key);
      return type.isInstance(value) ? value : null;
   }

   @Override
   public Object getHintValue(String key)
   {
      return hints.get(key);
   }

   @Override
   public boolean hasHint(String key)
   {
      return hints.containsKey(key);
   }

   /**
    * Set a hint; adapters read hints when they are created.
    *
    * @param key hint key, such as "application.shortcut"
    * @param value hint value
    */
   public void setHint(String key, Object value)
   {
      hints.put(key, value);
   }

   @Override
   public String getName()
   {
      return name;
   }

   /** @param name display name; fires "Feature.name" */
   public void setName(String name)
   {
      String old = this.name;
      this.name = name;
      fireMetaDataChanged("Feature.name", old, name);
   }

   @Override
   public String getDescription()
   {
      return description;
   }

   /** @param description description; fires "Feature.description" */
   public void setDescription(String description)
   {
      String old = this.description;
      this.description = description;
      fireMetaDataChanged("Feature.description", old, description);
   }

   @Override
   public String getAccessibleName()
   {
      return accessibleName;
   }

   /** @param accessibleName accessible name; fires "Feature.accessibleName" */
   public void setAccessibleName(String accessibleName)
   {
      String old = this.accessibleName;
      this.accessibleName = accessibleName;
      fireMetaDataChanged("Feature.accessibleName", old, accessibleName);
   }

   @Override
   public String getAccessibleDescription()
   {
      return accessibleDescription;
   }

   /**
    * @param accessibleDescription accessible description; fires
    *        "Feature.accessibileDescription"
    */
   public void setAccessibleDescription(String accessibleDescription)
   {
      String old = this.accessibleDescription;
      this.accessibleDescription = accessibleDescription;
      fireMetaDataChanged("Feature.accessibileDescription", old, accessibleDescription);
   }

   @Override
   public boolean isEnabled()
   {
      return enabled;
   }

   /** @param enabled enabled state; fires "Feature.enabled" */
   public void setEnabled(boolean enabled)
   {
      boolean old = this.enabled;
      this.enabled = enabled;
      fireMetaDataChanged("Feature.enabled", old, enabled);
   }

   @Override
   public void addMetaDataListener(MetaDataListener l)
   {
      listeners.add(l);
   }

   @Override
   public void removeMetaDataListener(MetaDataListener l)
   {
      listeners.remove(l);
   }

   /**
    * Tell the meta data listeners of a change.
    *
    * @param id id of the changed meta data
    * @param oldValue value before the change
    * @param newValue value after the change
    */
   protected void fireMetaDataChanged(String id, Object oldValue, Object newValue)
   {
      fireMetaDataChanged(new MetaDataEvent(this, id, oldValue, newValue));
   }

   /**
    * Tell the meta data listeners of a change.
    *
    * @param e meta data change event
    */
   protected void fireMetaDataChanged(MetaDataEvent e)
   {
      for (MetaDataListener l : listeners)
         l.metaDataChanged(e);
   }

   @Override
   public String toString()
   {
      return path;
   }
}
