package com.dormelio.framework.feature;

/**
 * The application's model of a command or a setting, shown by user interface
 * components through feature adapters.
 */
public interface Feature
{
   /**
    * Retrieve the path that identifies the feature, such as "file/save".
    *
    * @return feature path
    */
   String getPath();

   /**
    * Retrieve a hint value if it is of the specified type.
    *
    * @param key hint key
    * @param type type the value must have
    * @return hint value, or null if not set or of another type
    */
   Object getHintValue(String key, Class<?> type);

   /**
    * Retrieve a hint value.
    *
    * @param key hint key
    * @return hint value, or null if not set
    */
   Object getHintValue(String key);

   /**
    * Tell whether a hint is set.
    *
    * @param key hint key
    * @return true if the hint is set
    */
   boolean hasHint(String key);

   /** @return display name */
   String getName();

   /** @return description, shown as tooltip */
   String getDescription();

   /** @return accessible name, or null to use the name */
   String getAccessibleName();

   /** @return accessible description, or null to use the description */
   String getAccessibleDescription();

   /** @return true if the feature is enabled */
   boolean isEnabled();

   /**
    * Register a listener for meta data changes.
    *
    * @param l listener to add
    */
   void addMetaDataListener(MetaDataListener l);

   /**
    * Deregister a listener for meta data changes.
    *
    * @param l listener to remove
    */
   void removeMetaDataListener(MetaDataListener l);
}
