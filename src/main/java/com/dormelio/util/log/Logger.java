package com.dormelio.util.log;

import java.util.logging.Level;

/**
 * The framework's log, written through java.util.logging under the name
 * "com.dormelio".
 */
public class Logger
{
   private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.dormelio");

   /**
    * Log an error.
    *
    * @param text error text
    */
   public void error(String text)
   {
      LOG.severe(text);
   }

   /**
    * Log an informational message.
    *
    * @param source object that logs
    * @param method method that logs
    * @param text message text
    */
   public void message(Object source, String method, String text)
   {
      LOG.logp(Level.INFO, source.getClass().getName(), method, text);
   }
}
