/*
 * Callback interface that receives each ActionEvent when an Action fires.
 */
package pelvolio.pnn.core;

import java.util.EventListener;

public interface ActionListener extends EventListener {
    public void actionPerformed(ActionEvent e);
}
