/*
 * Builds a labelled number field: pressing Enter in it checks the typed number, writes the
 * accepted value back into the field and then passes an action event on to the one listener given
 * at construction. Callers read the value later by parsing the field's current text again.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParamInputField extends Panel implements ActionListener {

    /**
     * Input types passed as the constructor's type argument; POSITIVE rejects only values below
     * zero, so zero is accepted.
     */
    public static final int REAL = 0;
    public static final int POSITIVE = 1;
   
    Label name;
    TextField value;
    double defaultval;
    int inputType;
    /**
     * Called after each Enter; when null, the event is checked but not passed on.
     */
    ActionListener listener = null;
   

    ParamInputField(String paramname, int type, double def,
                    ActionListener al) {
        inputType = type;
        listener = al;

        name = new Label(paramname, Label.RIGHT);
        value = new TextField(5);
        // The panel listens to its own field, so each Enter is checked here before the outside
        // listener hears of it.
        value.addActionListener(this);
        value.setBackground(Color.white);
        value.setForeground(Color.black);
        defaultval = def;
        value.setText(Double.toString(def));
        
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(name);
        add(value);
    }

   
    public void actionPerformed(ActionEvent ae) {
        Double input;

        try {
            input = Double.valueOf(value.getText());
            switch(inputType) {
                case REAL:
                    break;
                case POSITIVE:
                    // With the default 0.002, an entry of -1 becomes 0.002, while 0 is kept.
                    if ( input.doubleValue() < 0 ) {
                        input = new Double(defaultval);
                    }
                    break;
                default:
            }
        }
        catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", falls back to the default.
            input = new Double(defaultval);
        }
        // This switch has only a default branch, so every input type writes the accepted value
        // back and notifies the listener, using the label text as the command.
        switch(inputType) {
                default: value.setText(input.toString());
                if ( listener != null )
                    listener.actionPerformed
                    (new ActionEvent(this, 0, name.getText()));
            }
        return;
    }

   
    /**
     * Parses the text as an integer, so text with a decimal point such as "2.0" fails and gives 0.
     */
    public int getIntValue() {
        try {
            return Integer.valueOf(value.getText()).intValue();
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Parses the current text on every call without the sign check, so an edit not yet confirmed
     * with Enter is read as typed; text that does not parse gives the default.
     */
    public double getValue() {
        try {
            return Double.valueOf(value.getText()).doubleValue();
        }
        catch (NumberFormatException e) {
            return defaultval;
        }
    }

}
