package com.dormelio.framework.location;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Supplies the values of one parameter type to action features, such as the
 * items selected in a list. The library's caller implements it.
 *
 * @param <T> type of the parameter values
 */
public interface ParameterSource<T>
{
   /** @return type of the parameter values */
   Class<T> getParameterType();

   /** @return the current value, for a singular parameter */
   T getParameter();

   /** @return the current values */
   List<T> getParameters();

   /** @return number of current values */
   int getParameterCount();

   /**
    * Register a listener told when the values change.
    *
    * @param l listener to add
    */
   void addPropertyChangeListener(PropertyChangeListener l);

   /**
    * Deregister a listener told when the values change.
    *
    * @param l listener to remove
    */
   void removePropertyChangeListener(PropertyChangeListener l);
}
