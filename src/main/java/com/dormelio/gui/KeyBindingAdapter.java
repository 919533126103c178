package com.dormelio.gui;

import com.google.inject.Singleton;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Binds keystrokes to actions for the application's windows: pressing a bound
 * keystroke in any of them performs its action.
 */
@Singleton
public class KeyBindingAdapter
{
   private final Map<KeyStroke, Action> actions = new HashMap<KeyStroke, Action>();

   /**
    * Construct the adapter and have it watch the application's key presses.
    */
   public KeyBindingAdapter()
   {
      // Key event dispatchers see each key event before the focused component; returning true
      // consumes it, so a bound keystroke never reaches that component as well.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
      {
         Action action = actions.get(KeyStroke.getKeyStrokeForEvent(e));
         // An unbound or disabled keystroke returns false, so the event is dispatched as usual.
         if (action == null || !action.isEnabled())
            return false;
         action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED,
                                                (String)action.getValue(Action.ACTION_COMMAND_KEY)));
         return true;
      });
   }

   /**
    * Bind a keystroke to an action.
    *
    * @param actionName name of the binding, handed to the action as command
    * @param action action to perform
    * @param keystroke keystroke text, such as "ctrl S"
    */
   public void bind(String actionName, Action action, String keystroke)
   {
      // The command is stored on the action itself, so binding one action under two names keeps
      // the last.
      action.putValue(Action.ACTION_COMMAND_KEY, actionName);
      actions.put(KeyStroke.getKeyStroke(keystroke), action);
   }
}
