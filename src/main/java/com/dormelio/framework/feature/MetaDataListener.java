package com.dormelio.framework.feature;

import java.util.EventListener;

/**
 * Listens for changes to the meta data of a <code>Feature</code>: its name,
 * description, icons, enabled state or value.
 */
public interface MetaDataListener extends EventListener
{
   /**
    * Respond to a meta data change of a feature.
    *
    * @param e meta data change event
    */
   void metaDataChanged(MetaDataEvent e);
}
