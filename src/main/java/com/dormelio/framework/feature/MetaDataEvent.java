package com.dormelio.framework.feature;

import java.beans.PropertyChangeEvent;

/**
 * Tells that one part of a feature's meta data, named by its id such as
 * "Feature.name" or "ValueFeature.value", has changed.
 */
public class MetaDataEvent extends PropertyChangeEvent
{
   /**
    * Construct an event for the specified feature and meta data id.
    *
    * @param source feature whose meta data changed
    * @param id id of the changed meta data
    * @param oldValue value before the change
    * @param newValue value after the change
    */
   public MetaDataEvent(Feature source, String id, Object oldValue, Object newValue)
   {
      super(source, id, oldValue, newValue);
   }

   /**
    * Retrieve the id of the changed meta data.
    *
    * @return meta data id
    */
   public String getID()
   {
      return getPropertyName();
   }

   /**
    * Retrieve the feature that fired the event.
    *
    * @return source feature
    */
   public Feature getSourceFeature()
   {
      return (Feature)getSource();
   }
}
