/*
 * Lets the user pick one of six densities on [0,1] from a drop-down list, shows that density's
 * card of parameter fields or drawing buttons, and sends the result to observers through gopher.
 * Picking an item builds the density from its default constants. Pressing Enter in a parameter
 * field, or clicking a drawing button, ends in actionPerformed, which rebuilds the density from
 * the current field values. The pdfCard index, set on each selection, decides which density
 * actionPerformed builds, so it must stay in step with the card on screen.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;

class PdfControlPanel extends Panel
implements ActionListener, ItemListener {

    /**
     * Card indices kept in pdfCard; they follow the order in which the constructor adds items to
     * the choice list, so Gaussian is 0 and x^3 is 5.
     */
    static final int NORMAL = 0;
    static final int EXPONENTIAL = 1;
    static final int USERDEFINED = 2;
    static final int SC = 3;
    static final int TRI = 4;
    static final int XCUBED = 5;
    // Names of the cards
    static final String NORMSTR = "Gaussian density on [0,1]";
    static final String EXPSTR = "Exponential density on [0,1]";
    static final String UDSTR = "User defined density on [0,1]";
    static final String SCSTR = "SinCos density on [0,1]";
    static final String TRISTR = "Trimodal on [0,1]";
    static final String XCUBEDSTR = "x^3 on [0,1]";
    // Default Gaussian params
    static final double NORMALDEFMU = 0.5;
    /**
     * A variance, not a standard deviation; 0.002 gives a standard deviation of about 0.045.
     */
    static final double NORMALDEFSIGMA2 = 0.002;
    // Default Exponential params
    static final double EXPDEFLAMBDA = 2.0;
    // Default SinCos params
    static final double SCDEFA = 1.0;
    static final double SCDEFB = 1.0;
    // Default Trimodal params
    static final double TRIDEFSIGMA = 0.02;
    static final double TRIDEFA = 0.1;
    static final double TRIDEFB = 0.6;
    static final double TRIDEFC = 0.8;

    /**
     * Carries every notification; observers receive a Pdf, null when the user-defined choice is
     * picked, or a button's command String.
     */
    public MyObservable gopher;

    Choice pdfChoiceList;
    int pdfCard;
    CardLayout pdfCards;
    Panel pdfCardPanel;
    Panel normCard;
    Panel expCard;
    Panel userCard;
    Panel scCard;
    Panel triCard;
    Panel xcubedCard;

    ParamInputField normParamMu;
    ParamInputField normParamSigma2;
    ParamInputField expParamLambda;
    ParamInputField scParamA;
    ParamInputField scParamB;
    ParamInputField triParamSigma;
    ParamInputField triParamA;
    ParamInputField triParamB;
    ParamInputField triParamC;

    Button userDrawButton;
    Button userAcceptButton;
    Button loadButton;
    Button saveButton;

    // The Pdf most recently sent to the observers;
    // null while the user is drawing one
    Pdf pdf;


    PdfControlPanel() {
        setForeground(Color.black);
        setBackground(Color.white);
        setLayout(new BorderLayout());

        pdfChoiceList = new Choice();
        add("North", pdfChoiceList);
        // The panel handles its own selection changes in itemStateChanged.
        pdfChoiceList.addItemListener(this);

        pdfCards = new CardLayout();
        pdfCardPanel = new Panel(pdfCards);

        add("Center", pdfCardPanel);

        // Gaussian density on [0,1] card
        pdfChoiceList.add(NORMSTR);
        // Three rows: a title and the two parameter fields.
        normCard = new Panel(new GridLayout(3,0));
        normCard.add(new Label("Truncated Gaussian density on [0,1]"));
        // This panel is passed as each field's listener, so Enter in a field ends in
        // actionPerformed below.
        normParamMu = new ParamInputField("Mean: ", ParamInputField.REAL,
                                          NORMALDEFMU, this);
            normCard.add(normParamMu);
        normParamSigma2 = new ParamInputField("Variance",
                                              ParamInputField.POSITIVE,
                                              NORMALDEFSIGMA2, this);
        normCard.add(normParamSigma2);
        // Each card is registered under the same string used as its choice item, which is how
        // itemStateChanged finds the card to show.
        pdfCardPanel.add(NORMSTR, normCard);

        // Exponential density on [0,1] card
        pdfChoiceList.add(EXPSTR);
        expCard = new Panel(new GridLayout(3,0));
        expCard.add(new Label("Truncated Exponential density on [0,1]"));
        expParamLambda = new ParamInputField("Lambda (1/Mean): ",
                                             ParamInputField.POSITIVE,
                                             EXPDEFLAMBDA, this);
        expCard.add(expParamLambda);
        pdfCardPanel.add(EXPSTR, expCard);

        // User defined density on [0,1] card
        pdfChoiceList.add(UDSTR);
        userCard = new Panel(new GridLayout(2,0));
        userCard.add(new Label("Press buttons below to draw a density"));
        // All four buttons report to this panel; on the user card, actionPerformed sends their
        // action command, which AWT takes from the label by default, such as "Accept".
        Container buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 20, 0));

        userDrawButton = new Button("New");
        userDrawButton.addActionListener(this);
        buttons.add(userDrawButton);

        userAcceptButton = new Button("Accept");
        userAcceptButton.addActionListener(this);
        buttons.add(userAcceptButton);

        loadButton = new Button("Load");
        loadButton.addActionListener(this);
        buttons.add(loadButton);

        saveButton = new Button("Save");
        saveButton.addActionListener(this);
        buttons.add(saveButton);

        userCard.add(buttons);

        pdfCardPanel.add(UDSTR, userCard);

        // SinCos density on [0,1] card
        pdfChoiceList.add(SCSTR);
        scCard = new Panel(new GridLayout(2,0));
        Container scLabels = new Panel();
        scLabels.add(new Label("1 + sin(a pi x) cos(b pi x)", Label.LEFT));
        scLabels.add(new Label(" on [0,1]"));
        scCard.add(scLabels);
        Container scParams = new Panel();
        scParamA = new ParamInputField("a: ", ParamInputField.REAL, SCDEFA, this);
        scParams.add(scParamA);
        scParamB = new ParamInputField("b: ", ParamInputField.REAL, SCDEFB, this);
        scParams.add(scParamB);
        scCard.add(scParams);
        pdfCardPanel.add(SCSTR, scCard);

        // Trimodal distribution on [0,1] card
        pdfChoiceList.add(TRISTR);
        triCard = new Panel(new GridLayout(2,0));
        // Label
        Container triLabels = new Panel();
        triLabels.add(new Label("e^[-(x-a)^2/2*sigma^2] ", Label.LEFT));
        triLabels.add(new Label("+ e^[-(x-b)^2/2*sigma^2] ", Label.LEFT));
        triLabels.add(new Label("+ e^[-(x-c)^2/2*sigma^2].", Label.LEFT));
        triCard.add(triLabels);
        // Params
        triParamSigma = new ParamInputField("sigma: ",
                                            ParamInputField.POSITIVE, TRIDEFSIGMA, this);
        triParamA = new ParamInputField("a: ", ParamInputField.REAL, TRIDEFA, this);
        triParamB = new ParamInputField("b: ", ParamInputField.REAL, TRIDEFB, this);
        triParamC = new ParamInputField("c: ", ParamInputField.REAL, TRIDEFC, this);
        // Shown in the order a, b, c, sigma, while both Trimodal calls below pass sigma first.
        Container triParams = new Panel();
        triParams.add(triParamA);
        triParams.add(triParamB);
        triParams.add(triParamC);
        triParams.add(triParamSigma);
        triCard.add(triParams);
        pdfCardPanel.add(TRISTR, triCard);

        // x^3 distribution on [0,1] card
        pdfChoiceList.add(XCUBEDSTR);
        // This card has no parameter fields, only a label, so its density is always built the same
        // way.
        xcubedCard = new Panel(new GridLayout(2,0));
        Container xcubedLabels = new Panel();
        xcubedLabels.add(new Label("x^3 truncated on [0,1]", Label.LEFT));
        xcubedCard.add(xcubedLabels);
        pdfCardPanel.add(XCUBEDSTR,xcubedCard);

        // The choice list and the card layout both start on their first entry, the Gaussian, so no
        // explicit show is needed.
        pdfCard = NORMAL;
        pdfChoiceList.select(NORMSTR);
        // No observer can be registered yet, so this first pdf is not sent here; doInit sends it.
        pdf = new Normal(NORMALDEFMU, NORMALDEFSIGMA2);

        gopher = new MyObservable();
    }


    /**
     * Rebuilds the current card's density from its fields' present values and sends it. On the
     * user card nothing is built: the event's command string is sent instead, and pdf stays as set
     * by the last selection.
     */
    public void actionPerformed(ActionEvent ae) {
        // Fell through from buttons or text fields
        gopher.forceChanged();
        switch(pdfCard) {
            case NORMAL:
                pdf = new Normal(normParamMu.getValue(), normParamSigma2.getValue());
                gopher.notifyObservers(pdf);
                break;
            case EXPONENTIAL:
                pdf = new Exponential(expParamLambda.getValue());
                gopher.notifyObservers(pdf);
                break;
            case USERDEFINED:
                // For the buttons this is the label, such as "Load" or "Save".
                String message = ae.getActionCommand();
                gopher.notifyObservers(message);
                break;
            case SC:
                pdf = new SinCos(scParamA.getValue(), scParamB.getValue());
                gopher.notifyObservers(pdf);
                break;
            case TRI:
                // sigma goes first, ahead of a, b and c, the same order used with the default
                // constants in itemStateChanged.
                pdf = new Trimodal(triParamSigma.getValue(), triParamA.getValue(),
                                triParamB.getValue(), triParamC.getValue());
                gopher.notifyObservers(pdf);
                break;
            case XCUBED:
                pdf = new Xcubed();
                gopher.notifyObservers(pdf);
                break;
            default:
        }
    }

   
    /**
     * Observers added after doInit hear only later changes.
     */
    public void addObserver(Observer o) {
        gopher.addObserver(o);
    }

   
    /**
     * Choice.select does not fire itemStateChanged, so the card index and pdf are reset here by
     * hand and then sent.
     */
    public void doInit() {
        pdfCard = NORMAL;
        pdfChoiceList.select(NORMSTR);
        pdfChoiceList.repaint();
        pdf = new Normal(NORMALDEFMU, NORMALDEFSIGMA2);
        gopher.forceChanged();
        gopher.notifyObservers(pdf);
    }

   
    /**
     * Chooses the card whose name equals the selected item text and builds its density from the
     * default constants, not from that card's fields. An item that matches nothing leaves pdfCard
     * and pdf unchanged, but pdf is still sent again.
     */
    public void itemStateChanged(ItemEvent ie) {
        String item = ie.getItem().toString();
        if (NORMSTR.equals(item)) {
            pdfCard = NORMAL;
            pdfCards.show(pdfCardPanel, NORMSTR);
            pdf = new Normal(NORMALDEFMU, NORMALDEFSIGMA2);
        }
        else if (EXPSTR.equals(item)) {
            pdfCard = EXPONENTIAL;
            pdfCards.show(pdfCardPanel, EXPSTR);
            pdf = new Exponential(EXPDEFLAMBDA);
        }
        else if (UDSTR.equals(item)) {
            pdfCard = USERDEFINED;
            pdfCards.show(pdfCardPanel, UDSTR);
            // Observers are sent null for this choice.
            pdf = null;
        }
        else if (SCSTR.equals(item)) {
            pdfCard = SC;
            pdfCards.show(pdfCardPanel, SCSTR);
            pdf = new SinCos(SCDEFA, SCDEFB);
        }
        else if (TRISTR.equals(item)) {
            pdfCard = TRI;
            pdfCards.show(pdfCardPanel, TRISTR);
            pdf = new Trimodal(TRIDEFSIGMA, TRIDEFA, TRIDEFB,
                            TRIDEFC);
        }
        else if (XCUBEDSTR.equals(item)) {
            pdfCard =  XCUBED;
            pdfCards.show(pdfCardPanel, XCUBEDSTR);
            pdf = new Xcubed();
        }
        gopher.forceChanged();
        gopher.notifyObservers(pdf);
    }

}
