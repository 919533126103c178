package com.dormelio.framework.feature;

import java.util.EventListener;
import java.util.Map;

/**
 * The owner's listener for an <code>ActionFeature</code> being performed.
 */
public interface ActionFeatureListener extends EventListener
{
   /**
    * Perform the action.
    *
    * @param feature the action feature performed
    * @param parameters parameter values by key, empty if it has none
    */
   void actionPerformed(ActionFeature feature, Map<String, Object> parameters);
}
