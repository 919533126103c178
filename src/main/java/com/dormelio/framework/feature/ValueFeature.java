package com.dormelio.framework.feature;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A feature holding a value, such as a setting. The user asks for a new value
 * through the adapters; an owner that registers for change requests decides
 * whether to accept it, else the value is set at once.
 *
 * @param <T> type of the value
 */
public abstract class ValueFeature<T> extends AbstractFeature
{
   private T value;
   private boolean mutable = true;
   private MetaDataListener changeRequestListener = null;
   private final CopyOnWriteArrayList<MetaDataListener> valueListeners = new CopyOnWriteArrayList<MetaDataListener>();

   /**
    * Construct a mutable value feature.
    *
    * @param path feature path
    * @param name display name
    * @param value initial value
    */
   protected ValueFeature(String path, String name, T value)
   {
      super(path, name);
      this.value = value;
   }

   /** @return current value */
   public T getValue()
   {
      return value;
   }

   /**
    * Set the value; fires "ValueFeature.value" to the meta data and value
    * change listeners.
    *
    * @param value new value
    */
   public void setValue(T value)
   {
      T old = this.value;
      this.value = value;
      MetaDataEvent e = new MetaDataEvent(this, "ValueFeature.value", old, value);
      fireMetaDataChanged(e);
      for (MetaDataListener l : valueListeners)
         l.metaDataChanged(e);
   }

   /** @return true if the user may change the value */
   public boolean isMutable()
   {
      return mutable;
   }

   /**
    * Set whether the user may change the value; fires "Feature.enabled", as
    * the adapters show it with the enabled state.
    *
    * @param mutable true if the user may change the value
    */
   public void setMutable(boolean mutable)
   {
      this.mutable = mutable;
      fireMetaDataChanged("Feature.enabled", isEnabled(), isEnabled());
   }

   /** @return true while an owner is registered for change requests */
   public boolean isChangeRequestSupported()
   {
      return changeRequestListener != null;
   }

   /**
    * Register the owner that decides on change requests; it gets a
    * "ValueFeature.request" event with the requested value and accepts it by
    * calling <code>setValue</code>.
    *
    * @param l owner's listener, or null to set values at once
    */
   public void setChangeRequestListener(MetaDataListener l)
   {
      changeRequestListener = l;
   }

   /**
    * Ask the owner for a new value, leaving the value as it is.
    *
    * @param value requested value
    */
   public void requestValue(T value)
   {
      changeRequestListener.metaDataChanged(new MetaDataEvent(this, "ValueFeature.request", this.value, value));
   }

   /**
    * Register a listener for value changes only.
    *
    * @param l listener to add
    */
   public void addValueChangeListener(MetaDataListener l)
   {
      valueListeners.add(l);
   }

   /**
    * Deregister a listener for value changes.
    *
    * @param l listener to remove
    */
   public void removeValueChangeListener(MetaDataListener l)
   {
      valueListeners.remove(l);
   }
}
