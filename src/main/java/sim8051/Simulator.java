/*
 * Builds the simulator's main Swing window and turns what the user does there into changes of the
 * simulated 8051 and its virtual hardware. The constructor only keeps the frame; init must run
 * after settings is assigned, because it attaches the peripherals to the ports, builds the three
 * panels, applies the saved settings, registers one listener object per component and resets the
 * CPU. Source is assembled only when step or run needs it: the code box then holds a read-only
 * listing until reset puts the plain source back. A Swing timer drives a run by executing batches
 * of instructions and refreshing every display after each batch. Typed values in the micro panel
 * all pass through writeField, and every component that has a size or font is recorded so that
 * zoom can switch them all together.
 */
package sim8051;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import sim8051.colourChanger.InsertMenus;
import sim8051.lcd.LcdModule;
import sim8051.lcd.LcdModuleGraphics;
import sim8051.peripherals.Keypad;
import sim8051.peripherals.SevenSegDisplay;
import sim8051.ports.Port;
import sim8051.ports.Port2;
import sim8051.ports.Port3;
import sim8051.settings.Settings;
import sim8051.settings.SettingsReaderWriter;
import sim8051.sim8051Exceptions.Sim8051Exception;
import sim8051.sim8051Instructions.ExecutedInstructionInfo;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;

/**
 * The main window: the micro panel, the assembly panel with the port pin connections, and the
 * virtual hardware wired to the ports. The listeners are classes of their own, named after the
 * component and the event (Key0MouseListener, AccFocusListener, ...), which call the handlers below.
 */
public class Simulator extends JPanel {
	/**
	 * The listener classes read this too, for example the key listeners check the keypad type on
	 * release; init reads it from its first lines, so it must be assigned before init is called.
	 */
	public Settings settings;
	public SettingsReaderWriter srw;
	String version = "8051 Simulator 1.0";
	/**
	 * Its dataMemory holds the four ports that every virtual peripheral is attached to, and the
	 * port heading listeners read the port objects from it directly.
	 */
	Cpu cpu = new Cpu();
	/** null until the source is assembled; the code box sets it null on an edit. */
	Instruction[] instructions;
	/**
	 * Set true after a file is loaded or a save succeeds; loadMouseClicked asks to save first
	 * whenever it is false.
	 */
	boolean codeSaved = true;
	AssemblyFileFilter aff = new AssemblyFileFilter();
	HexFileFilter hff = new HexFileFilter();
	AssemblyAndHexFileFilter ahff = new AssemblyAndHexFileFilter();
	/**
	 * The frame holding this panel: zoom resizes it and quitMouseClicked sends it a closing event.
	 */
	JFrame externalFrame;
	/** null while the code box is in the main window. */
	UnlockedAssemblyCodeFrame unlockedAssemblyCodeFrame;
	/**
	 * Each is created on the first click of its port heading and then kept; refreshDisplays
	 * updates the pin states of those that exist and skips the null ones.
	 */
	PortPinsDescFrame port0Frame, port1Frame, port2Frame, port3Frame;

	private Sizes sizes = new Sizes();
	/** {component, small size, large size} and {component, small font, large font}, applied by zoom. */
	private Vector sizedComponents = new Vector(), fontedComponents = new Vector();
	/** Integer addresses of the breakpoints. */
	private Vector breakpoints = new Vector();
	/** The plain source while the code box shows the listing. */
	private String sourceCode = "";
	/**
	 * The tag the highlighter returned for the PC line, kept so removePcHighlight can take it off
	 * again; null while no line is highlighted.
	 */
	private Object pcHighlight;
	/** The byte of the memory window that its byte field edits. */
	private int memoryWindowAddress;
	/**
	 * The delay is in milliseconds, so ticks come as fast as the event thread allows; every tick
	 * calls runBatch, which does nothing once cpu.running is false.
	 */
	private Timer runTimer = new Timer(1, evt -> runBatch());
	/** Shows an unexpected fault; made on the first one and reused after. */
	BugFrame bugFrame;
	private ClipboardManager clipboard = new ClipboardManager();

	// micro panel
	JTextField register0 = new JTextField(), register1 = new JTextField(), register2 = new JTextField(),
			register3 = new JTextField(), register4 = new JTextField(), register5 = new JTextField(),
			register6 = new JTextField(), register7 = new JTextField();
	/**
	 * Index n is Rn: refreshDisplays reads register i into field i and registerFocusLost writes
	 * field n back to register n.
	 */
	private JTextField[] registers = {register0, register1, register2, register3, register4, register5, register6, register7};
	JTextField acc = new JTextField(), b = new JTextField(), psw = new JTextField(), sp = new JTextField(),
			dph = new JTextField(), dpl = new JTextField(), ip = new JTextField(), ie = new JTextField(),
			tmod = new JTextField(), tcon = new JTextField(), th0 = new JTextField(), tl0 = new JTextField(),
			th1 = new JTextField(), tl1 = new JTextField(), scon = new JTextField(), sbuf = new JTextField(),
			pcon = new JTextField(), pc = new JTextField();
	/**
	 * Kept parallel with sfrAddresses, so field i shows and edits the byte at sfrAddresses[i]; the
	 * accFocusLost to pconFocusLost handlers pass these indexes (acc 0, pcon 16), so neither array
	 * may be reordered alone.
	 */
	private JTextField[] sfrFields = {acc, b, psw, sp, dph, dpl, ip, ie, tmod, tcon, th0, tl0, th1, tl1, scon, sbuf, pcon};
	private int[] sfrAddresses = {Cpu.ACC, Cpu.B, Cpu.PSW, Cpu.SP, Cpu.DPH, Cpu.DPL, Cpu.IP, Cpu.IE, Cpu.TMOD, Cpu.TCON,
			Cpu.TH0, Cpu.TL0, Cpu.TH1, Cpu.TL1, Cpu.SCON, Cpu.SBUF, Cpu.PCON};
	/** The port latches. */
	JTextField port0 = new JTextField(), port1 = new JTextField(), port2 = new JTextField(), port3 = new JTextField();
	/**
	 * Index i is port i; refreshDisplays reads latch i at Cpu.P0 + 0x10 * i and portFocusLost
	 * picks the port object by the same index.
	 */
	private JTextField[] portFields = {port0, port1, port2, port3};
	JTextField bitfieldByteAddress = new JTextField();
	JTextField bit0 = new JTextField(), bit1 = new JTextField(), bit2 = new JTextField(), bit3 = new JTextField(),
			bit4 = new JTextField(), bit5 = new JTextField(), bit6 = new JTextField(), bit7 = new JTextField();
	/**
	 * Index i is bit i of the bit field's byte; refreshDisplays fills them from that byte and
	 * bitFocusLost writes them back.
	 */
	private JTextField[] bits = {bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7};
	JTextArea memoryWindow = new JTextArea(9, 52);
	JButton memoryTypeButton = new JButton();
	JTextField memoryWindowAddressField = new JTextField(), memoryWindowByteField = new JTextField();
	JTextField sysClockField = new JTextField(), elapsedTime = new JTextField(), instructionCount = new JTextField();
	JButton removeAllBreakpointsButton = new JButton(), zoomWindowButton = new JButton(), unlockButton = new JButton();
	UpdateFreqPanel updateFreqPanel;

	// assembly panel
	AssemblyCodeBox assemblyCodeBox = new AssemblyCodeBox(this);
	JScrollPane assemblyCodeBoxScrollPane = new JScrollPane(assemblyCodeBox);
	JTextArea messageBox = new JTextArea();
	JButton load = new JButton(), save = new JButton(), copy = new JButton(), paste = new JButton(),
			step = new JButton(), run = new JButton(), reset = new JButton(), quit = new JButton();

	// port pin connections panel
	JLabel port0Heading = new JLabel("Port 0"), port1Heading = new JLabel("Port 1"),
			port2Heading = new JLabel("Port 2"), port3Heading = new JLabel("Port 3");
	JLabel p0_0Descr = new JLabel("keypad row 0"), p0_1Descr = new JLabel("keypad row 1"),
			p0_2Descr = new JLabel("keypad row 2"), p0_3Descr = new JLabel("keypad row 3"),
			p0_4Descr = new JLabel("keypad column 0"), p0_5Descr = new JLabel("keypad column 1"),
			p0_6Descr = new JLabel("keypad column 2"), p0_7Descr = new JLabel("display-select decoder CS/DAC WR");
	JLabel p1_0Descr = new JLabel("LED 0"), p1_1Descr = new JLabel("LED 1"), p1_2Descr = new JLabel("LED 2"),
			p1_3Descr = new JLabel("LED 3"), p1_4Descr = new JLabel("LED 4"), p1_5Descr = new JLabel("LED 5"),
			p1_6Descr = new JLabel("LED 6"), p1_7Descr = new JLabel("LED 7");
	JLabel p2_0Descr = new JLabel("switch 0"), p2_1Descr = new JLabel("switch 1"), p2_2Descr = new JLabel("switch 2"),
			p2_3Descr = new JLabel("switch 3"), p2_4Descr = new JLabel("switch 4"), p2_5Descr = new JLabel("switch 5"),
			p2_6Descr = new JLabel("switch 6"), p2_7Descr = new JLabel("switch 7");
	JLabel p3_0Descr = new JLabel("motor control bit 0"), p3_1Descr = new JLabel("motor control bit 1"),
			p3_2Descr = new JLabel("ADC INTR"), p3_3Descr = new JLabel("dsp-select decoder i-p 0/AND o-p"),
			p3_4Descr = new JLabel("display-select decoder input 1"), p3_5Descr = new JLabel("motor sensor"),
			p3_6Descr = new JLabel("ADC WR"), p3_7Descr = new JLabel("ADC RD/comparator output");

	// virtual hardware panel
	JButton key0 = new JButton(), key1 = new JButton(), key2 = new JButton(), key3 = new JButton(),
			key4 = new JButton(), key5 = new JButton(), key6 = new JButton(), key7 = new JButton(),
			key8 = new JButton(), key9 = new JButton(), key10 = new JButton(), key11 = new JButton();
	/**
	 * The index is the key number used by the keypad, by the keyNMousePressed handlers and by
	 * settings.getKeypadLabel.
	 */
	private JButton[] keys = {key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, key10, key11};
	JButton keypadAndGateDisable = new JButton();
	/**
	 * The selected index is stored as the keypad type and init selects the entry by that type, so
	 * this order must agree with the values of Keypad.STANDARD, Keypad.PULSE and Keypad.RADIO.
	 */
	JComboBox<String> keypadTypeComboBox = new JComboBox<String>(new String[] {"standard", "pulse", "radio"});
	/**
	 * Null until buildHardwarePanel creates each field; init hands the array to port 1 only after
	 * that.
	 */
	JTextField[] leds = new JTextField[8];
	/**
	 * Index d is display d; buildHardwarePanel creates them, placing display 3 leftmost.
	 */
	SevenSegDisplay[] displays = new SevenSegDisplay[4];
	JLabel sevenSegLabel = new JLabel("7-seg LED Displays");
	/** The LEDs and the 7-segment displays, shown in place of the LCD module or the other way round. */
	JPanel ledDisplayPanel = transparentPanel();
	/**
	 * Taken in init from the LCD module attached to port 1, before buildHardwarePanel adds it to
	 * the window.
	 */
	LcdModuleGraphics lcdGraphics;
	JButton ledLcd = new JButton();
	JButton switch0 = new JButton(), switch1 = new JButton(), switch2 = new JButton(), switch3 = new JButton(),
			switch4 = new JButton(), switch5 = new JButton(), switch6 = new JButton(), switch7 = new JButton();
	private JButton[] switches = {switch0, switch1, switch2, switch3, switch4, switch5, switch6, switch7};
	JCheckBox bounceCheckBox = new JCheckBox("bounce");
	JLabel adcLabel = new JLabel();
	/**
	 * One step per ADC count; adcSliderStateChanged shows the value in volts, with 255 as 5 V.
	 */
	JSlider adcSlider = new JSlider(SwingConstants.VERTICAL, 0, 255, 0);
	JTextField adcVoltageField = new JTextField("0.00");
	JButton adcDisable = new JButton();
	/**
	 * Runs from 1 to 13 and starts at 7; motorCurrentSliderStateChanged turns value v into a motor
	 * current of 14 - v.
	 */
	JSlider motorCurrentSlider = new JSlider(SwingConstants.VERTICAL, 1, 13, 7);
	JButton motorDisable = new JButton();
	/**
	 * The selected index is saved in settings and the item's text is handed to the UART as the
	 * baud rate.
	 */
	JComboBox<String> baudRateComboBox = new JComboBox<String>(new String[] {"19200 baud", "9600 baud", "4800 baud",
			"2400 baud", "1200 baud", "600 baud", "300 baud"});
	JTextArea rxDataField = new JTextArea(), txDataField = new JTextArea();
	JButton txSend = new JButton(), rxReset = new JButton(), parity = new JButton();

	/**
	 * Only keeps the frame; nothing is built or attached until init runs.
	 */
	public Simulator(JFrame externalFrame) {
		this.externalFrame = externalFrame;
	}

	/**
	 * Builds the window from the settings and wires every peripheral to the ports. The settings
	 * must be set first.
	 */
	public void init() {
		Ram ram = cpu.dataMemory;
		// The saved size picks small or large drawing for the DAC, LCD and motor as they are
		// created.
		boolean small = settings.isSmall();
		// Peripherals are attached before the panels are built, because buildHardwarePanel places
		// the DAC, the motor's graphics panel and the LCD graphics these calls create.
		ram.port1.addDAC(Color.BLACK, Color.GREEN, small);
		ram.port1.addLcdModule(new LcdModule(small));
		lcdGraphics = ram.port1.lcdModule.getModuleGraphics();
		ram.port3.addMotor(small);
		ram.port3.addADC(adcSlider);
		ram.port3.addComparator();
		// The UART reads from the Tx area and writes into the Rx area, and is timed by the saved
		// system frequency.
		ram.port3.addExternalUart(rxDataField, txDataField, settings.getSystemFreq());
		// 12 clock periods per machine cycle, in microseconds
		cpu.machineCycleLength = 12.0 / settings.getSystemFreq();
		// Must exist before buildMicroPanel, which adds it next to the Remove All Breakpoints
		// button.
		updateFreqPanel = new UpdateFreqPanel(this);

		setLayout(new GridBagLayout());
		setBackground(Color.BLACK);
		// Micro panel top left, assembly panel top right, and the hardware panel across both
		// columns below.
		add(buildMicroPanel(), constraints(0, 0, 1, new Insets(0, 0, 0, 0)));
		add(buildAssemblyPanel(), constraints(1, 0, 1, new Insets(0, 0, 0, 0)));
		add(buildHardwarePanel(), constraints(0, 1, 2, new Insets(0, 0, 0, 0)));
		// The LED fields and displays exist only after buildHardwarePanel above, so they are
		// handed to the ports here and not with the other peripherals.
		ram.port1.addLeds(leds);
		ram.port1.addLedDisplays(displays);
		ram.port3.addDisplays(displays);

		// the saved settings
		applyAdcSetting();
		applyMotorSetting();
		applyKeypadAndGateSetting();
		// No listener is registered yet, so these selections fire no handler;
		// baudRateComboBoxActionPerformed is therefore called by hand so the UART gets the saved
		// rate.
		keypadTypeComboBox.setSelectedIndex(settings.getKeypadType());
		bounceCheckBox.setSelected(settings.isBounce());
		ram.port3.uart.setParity(settings.getParity());
		parity.setText(ram.port3.uart.getParityString());
		baudRateComboBox.setSelectedIndex(settings.getBaudRateIndex());
		baudRateComboBoxActionPerformed(null);
		applyLedDisplaySetting();
		bitfieldByteAddress.setText(settings.getBitfieldByteAddressString());
		// Sets memoryWindowAddress and rewrites the address field from the saved memory type,
		// replacing the 0 put there while building.
		applyMemoryTypeSetting();
		sysClockField.setText(String.valueOf(settings.getSystemFreq()));

		// Each listener forwards its event to the handler of matching name below; they are added
		// only after the saved settings are applied so applying them triggers none.
		register0.addFocusListener(new Register0FocusListener(this));
		register1.addFocusListener(new Register1FocusListener(this));
		register2.addFocusListener(new Register2FocusListener(this));
		register3.addFocusListener(new Register3FocusListener(this));
		register4.addFocusListener(new Register4FocusListener(this));
		register5.addFocusListener(new Register5FocusListener(this));
		register6.addFocusListener(new Register6FocusListener(this));
		register7.addFocusListener(new Register7FocusListener(this));
		acc.addFocusListener(new AccFocusListener(this));
		b.addFocusListener(new BFocusListener(this));
		psw.addFocusListener(new PswFocusListener(this));
		sp.addFocusListener(new SpFocusListener(this));
		dph.addFocusListener(new DphFocusListener(this));
		dpl.addFocusListener(new DplFocusListener(this));
		ip.addFocusListener(new IpFocusListener(this));
		ie.addFocusListener(new IeFocusListener(this));
		tmod.addFocusListener(new TmodFocusListener(this));
		tcon.addFocusListener(new TconFocusListener(this));
		th0.addFocusListener(new Th0FocusListener(this));
		tl0.addFocusListener(new Tl0FocusListener(this));
		th1.addFocusListener(new Th1FocusListener(this));
		tl1.addFocusListener(new Tl1FocusListener(this));
		scon.addFocusListener(new SconFocusListener(this));
		sbuf.addFocusListener(new SbufFocusListener(this));
		pcon.addFocusListener(new PconFocusListener(this));
		pc.addFocusListener(new PcFocusListener(this));
		port0.addFocusListener(new Port0FocusListener(this));
		port1.addFocusListener(new Port1FocusListener(this));
		port2.addFocusListener(new Port2FocusListener(this));
		port3.addFocusListener(new Port3FocusListener(this));
		bitfieldByteAddress.addFocusListener(new BitfieldByteAddressFocusListener(this));
		bit0.addFocusListener(new Bit0FocusListener(this));
		bit1.addFocusListener(new Bit1FocusListener(this));
		bit2.addFocusListener(new Bit2FocusListener(this));
		bit3.addFocusListener(new Bit3FocusListener(this));
		bit4.addFocusListener(new Bit4FocusListener(this));
		bit5.addFocusListener(new Bit5FocusListener(this));
		bit6.addFocusListener(new Bit6FocusListener(this));
		bit7.addFocusListener(new Bit7FocusListener(this));
		memoryTypeButton.addMouseListener(new MemoryTypeButtonMouseListener(this));
		memoryWindowAddressField.addFocusListener(new MemoryWindowAddressFieldFocusListener(this));
		memoryWindowByteField.addFocusListener(new MemoryWindowByteFieldFocusListener(this));
		sysClockField.addFocusListener(new SysClockFieldFocusListener(this));

		removeAllBreakpointsButton.addMouseListener(new RemoveAllBreakpointsButtonMouseListener(this));
		unlockButton.addMouseListener(new UnlockButtonMouseListener(this));
		run.addMouseListener(new RunMouseListener(this));
		quit.addMouseListener(new QuitMouseListener(this));
		copy.addMouseListener(new CopyMouseListener(this));
		paste.addMouseListener(new PasteMouseListener(this));
		reset.addMouseListener(new ResetMouseListener(this));
		step.addMouseListener(new StepMouseListener(this));
		load.addMouseListener(new LoadMouseListener(this));
		save.addMouseListener(new SaveMouseListener(this));
		zoomWindowButton.addMouseListener(new ZoomWindowButtonMouseListener(this));
		key0.addMouseListener(new Key0MouseListener(this));
		key1.addMouseListener(new Key1MouseListener(this));
		key2.addMouseListener(new Key2MouseListener(this));
		key3.addMouseListener(new Key3MouseListener(this));
		key4.addMouseListener(new Key4MouseListener(this));
		key5.addMouseListener(new Key5MouseListener(this));
		key6.addMouseListener(new Key6MouseListener(this));
		key7.addMouseListener(new Key7MouseListener(this));
		key8.addMouseListener(new Key8MouseListener(this));
		key9.addMouseListener(new Key9MouseListener(this));
		key10.addMouseListener(new Key10MouseListener(this));
		key11.addMouseListener(new Key11MouseListener(this));
		keypadAndGateDisable.addMouseListener(new KeypadAndGateDisableMouseListener(this));
		switch0.addMouseListener(new Switch0MouseListener(this));
		switch1.addMouseListener(new Switch1MouseListener(this));
		switch2.addMouseListener(new Switch2MouseListener(this));
		switch3.addMouseListener(new Switch3MouseListener(this));
		switch4.addMouseListener(new Switch4MouseListener(this));
		switch5.addMouseListener(new Switch5MouseListener(this));
		switch6.addMouseListener(new Switch6MouseListener(this));
		switch7.addMouseListener(new Switch7MouseListener(this));
		motorDisable.addMouseListener(new MotorDisableMouseListener(this));
		adcVoltageField.addFocusListener(new AdcVoltageFieldFocusListener(this));
		rxReset.addMouseListener(new RxResetMouseListener(this));
		txSend.addMouseListener(new TxSendMouseListener(this));
		parity.addMouseListener(new ParityMouseListener(this));
		ledLcd.addMouseListener(new LedLcdMouseListener(this));
		adcDisable.addMouseListener(new AdcDisableMouseListener(this));
		port0Heading.addMouseListener(new Port0HeadingMouseListener(this));
		port1Heading.addMouseListener(new Port1HeadingMouseListener(this));
		port2Heading.addMouseListener(new Port2HeadingMouseListener(this));
		port3Heading.addMouseListener(new Port3HeadingMouseListener(this));
		keypadTypeComboBox.addActionListener(new KeypadTypeComboBoxActionListener(this));
		bounceCheckBox.addActionListener(new BounceCheckBoxActionListener(this));
		adcSlider.addChangeListener(new AdcSliderChangeListener(this));
		motorCurrentSlider.addChangeListener(new MotorCurrentSliderChangeListener(this));
		baudRateComboBox.addActionListener(new BaudRateComboBoxActionListener(this));

		// the pins take their first levels now that every peripheral is attached
		cpu.reset();
		// Fills every field from the state the reset just left.
		refreshDisplays();

		// right-click colour menus on every component the window now holds
		new InsertMenus(this);
	}

	private JPanel buildMicroPanel() {
		JPanel micro = panel(Color.BLACK);
		JLabel title = label("8051 Microcontroller");
		fonted(title, sizes.microLabelSmall, sizes.microLabelLarge);
		micro.add(title, constraints(0, 0, 6, null));
		button(zoomWindowButton, "Z", sizes.zoomAndUnlockButtonsSmall, sizes.zoomAndUnlockButtonsLarge);
		zoomWindowButton.setToolTipText("Zoom the window in or out");
		micro.add(zoomWindowButton, constraints(6, 0, 1, null));
		button(unlockButton, "U", sizes.zoomAndUnlockButtonsSmall, sizes.zoomAndUnlockButtonsLarge);
		unlockButton.setToolTipText("Edit the source code in a window of its own");
		micro.add(unlockButton, constraints(7, 0, 1, null));

		// four columns of label and field
		for (int i = 0; i < 8; i++) {
			// Rows 1 to 8 hold R7 at the top down to R0, in label column 0 and field column 1.
			addField(micro, "R" + (7 - i), registers[7 - i], 0, i + 1, false);
		}
		String[] names = {"A", "B", "PSW", "SP", "DPH", "DPL", "IP", "IE", "TMOD", "TCON", "TH0", "TL0", "TH1", "TL1",
				"SCON", "SBUF", "PCON"};
		for (int i = 0; i < names.length; i++) {
			// Eight SFRs per label column, starting at column 2: i = 9 (TCON) goes to column 2 + 2
			// * 1 = 4, row 1 + 1 = 2, and PCON (i = 16) to column 6, row 1.
			addField(micro, names[i], sfrFields[i], 2 + 2 * (i / 8), 1 + i % 8, false);
		}
		for (int i = 0; i < 4; i++) {
			// The ports fill column 6 below PCON, rows 2 to 5, and the PC takes row 6 with a wider
			// field for its 16 bits.
			addField(micro, "P" + i, portFields[i], 6, 2 + i, false);
		}
		addField(micro, "PC", pc, 6, 6, true);

		// the bit field: a bit-addressable byte and its eight bits
		JPanel row = transparentPanel();
		row.add(label("bits of"), constraints(0, 0, 1, null));
		row.add(dataField(bitfieldByteAddress, sizes.microEightBitFieldSmall, sizes.microEightBitFieldLarge),
				constraints(1, 0, 1, null));
		// Bit 7 goes to grid column 9 - 7 = 2, just right of the address field, and bit 0 to
		// column 9, so the bits read most significant first.
		for (int i = 7; i >= 0; i--) {
			bits[i].setHorizontalAlignment(SwingConstants.CENTER);
			sized(bits[i], sizes.microBitFieldSmall, sizes.microBitFieldLarge);
			fonted(bits[i], sizes.fontSmall, sizes.fontLarge);
			bits[i].setToolTipText("bit " + i);
			row.add(bits[i], constraints(9 - i, 0, 1, new Insets(1, 0, 1, 0)));
		}
		micro.add(row, constraints(0, 9, 8, null));

		// the memory window, its type and the byte to edit
		row = transparentPanel();
		button(memoryTypeButton, "", sizes.memoryTypeButtonSmall, sizes.memoryTypeButtonLarge);
		row.add(memoryTypeButton, constraints(0, 0, 1, null));
		row.add(label("address"), constraints(1, 0, 1, null));
		// A placeholder; applyMemoryTypeSetting in init replaces it with the saved memory type's
		// address.
		memoryWindowAddressField.setText(Text.inHex(0));
		row.add(dataField(memoryWindowAddressField, sizes.microSixteenBitFieldSmall, sizes.microSixteenBitFieldLarge),
				constraints(2, 0, 1, null));
		row.add(label("value"), constraints(3, 0, 1, null));
		row.add(dataField(memoryWindowByteField, sizes.microEightBitFieldSmall, sizes.microEightBitFieldLarge),
				constraints(4, 0, 1, null));
		micro.add(row, constraints(0, 10, 8, null));
		memoryWindow.setEditable(false);
		memoryWindow.setToolTipText("Memory Window");
		fonted(memoryWindow, sizes.fontSmall, sizes.fontLarge);
		micro.add(memoryWindow, constraints(0, 11, 8, null));

		// the clock, elapsed time and instruction count
		row = transparentPanel();
		row.add(label("Clock (MHz)"), constraints(0, 0, 1, null));
		row.add(dataField(sysClockField, sizes.microEightBitFieldSmall, sizes.microEightBitFieldLarge),
				constraints(1, 0, 1, null));
		row.add(label("Time"), constraints(2, 0, 1, null));
		elapsedTime.setEditable(false);
		// Twice the 16-bit field width to hold the elapsed time text.
		row.add(dataField(elapsedTime, twice(sizes.microSixteenBitFieldSmall), twice(sizes.microSixteenBitFieldLarge)),
				constraints(3, 0, 1, null));
		micro.add(row, constraints(0, 12, 8, null));
		row = transparentPanel();
		row.add(label("Instructions"), constraints(0, 0, 1, null));
		instructionCount.setEditable(false);
		row.add(dataField(instructionCount, twice(sizes.microSixteenBitFieldSmall),
				twice(sizes.microSixteenBitFieldLarge)), constraints(1, 0, 1, null));
		micro.add(row, constraints(0, 13, 8, null));

		row = transparentPanel();
		button(removeAllBreakpointsButton, "Remove All Breakpoints", sizes.removeAllBreakpointsButtonSmall,
				sizes.removeAllBreakpointsButtonLarge);
		row.add(removeAllBreakpointsButton, constraints(0, 0, 1, null));
		// updateFreqPanel must already exist here, which is why init creates it before building
		// this panel.
		row.add(updateFreqPanel, constraints(1, 0, 1, null));
		micro.add(row, constraints(0, 14, 8, null));
		JLabel copyright = label("Copyright (c) the 8051 simulator authors");
		fonted(copyright, sizes.copyrightFontSmall, sizes.copyrightFontLarge);
		micro.add(copyright, constraints(0, 15, 8, null));
		return micro;
	}

	private JPanel buildAssemblyPanel() {
		JPanel assembly = panel(Color.BLACK);
		sized(assemblyCodeBoxScrollPane, sizes.assemblyCodeBoxPanelSmall, sizes.assemblyCodeBoxPanelLarge);
		assembly.add(assemblyCodeBoxScrollPane, constraints(0, 0, 1, new Insets(0, 0, 0, 0)));
		messageBox.setEditable(false);
		messageBox.setLineWrap(true);
		messageBox.setWrapStyleWord(true);
		fonted(messageBox, sizes.fontSmall, sizes.fontLarge);
		JScrollPane messageScrollPane = new JScrollPane(messageBox);
		sized(messageScrollPane, sizes.messageBoxPanelSmall, sizes.messageBoxPanelLarge);
		assembly.add(messageScrollPane, constraints(0, 1, 1, new Insets(0, 0, 0, 0)));

		JPanel control = transparentPanel();
		sized(control, sizes.controlPanelSmall, sizes.controlPanelLarge);
		// The buttons and their texts are paired by index; the quit button reads Exit.
		JButton[] buttons = {load, save, copy, paste, step, run, reset, quit};
		String[] texts = {"Load", "Save", "Copy", "Paste", "Step", "Run", "Reset", "Exit"};
		for (int i = 0; i < buttons.length; i++) {
			button(buttons[i], texts[i], sizes.controlButtonSmall, sizes.controlButtonLarge);
			control.add(buttons[i], constraints(i, 0, 1, new Insets(0, 0, 0, 0)));
		}
		assembly.add(control, constraints(0, 2, 1, new Insets(0, 0, 0, 0)));
		GridBagConstraints portPinsPlace = constraints(1, 0, 1, new Insets(0, 0, 0, 0));
		// Spans the three rows of code box, message box and control buttons.
		portPinsPlace.gridheight = 3;
		assembly.add(buildPortPinPanel(), portPinsPlace);
		return assembly;
	}

	/** One panel per port: a heading that opens the port's pin window, and a label and description per pin. */
	private JPanel buildPortPinPanel() {
		JPanel portPins = panel(Color.BLACK);
		sized(portPins, sizes.portPinConnectionsPanelSmall, sizes.portPinConnectionsPanelLarge);
		JLabel[] headings = {port0Heading, port1Heading, port2Heading, port3Heading};
		JLabel[][] descriptions = {
				{p0_0Descr, p0_1Descr, p0_2Descr, p0_3Descr, p0_4Descr, p0_5Descr, p0_6Descr, p0_7Descr},
				{p1_0Descr, p1_1Descr, p1_2Descr, p1_3Descr, p1_4Descr, p1_5Descr, p1_6Descr, p1_7Descr},
				{p2_0Descr, p2_1Descr, p2_2Descr, p2_3Descr, p2_4Descr, p2_5Descr, p2_6Descr, p2_7Descr},
				{p3_0Descr, p3_1Descr, p3_2Descr, p3_3Descr, p3_4Descr, p3_5Descr, p3_6Descr, p3_7Descr}};
		Color[] colours = {Color.YELLOW, Color.GREEN, Color.CYAN, Color.ORANGE};
		Dimension[][] portSizes = {{sizes.port0PanelSmall, sizes.port0PanelLarge},
				{sizes.port1PanelSmall, sizes.port1PanelLarge}, {sizes.port2PanelSmall, sizes.port2PanelLarge},
				{sizes.port3PanelSmall, sizes.port3PanelLarge}};
		// Only these two descriptions get a tooltip; the port 0 and port 3 heading listeners copy
		// them into their pin windows.
		p0_7Descr.setToolTipText("display-select decoder chip select/DAC write");
		p3_3Descr.setToolTipText("display-select decoder input 0/keypad AND gate output");
		for (int port = 0; port < 4; port++) {
			JPanel portPanel = panel(Color.BLACK);
			sized(portPanel, portSizes[port][0], portSizes[port][1]);
			headings[port].setForeground(Color.WHITE);
			headings[port].setToolTipText("Click to show the pin levels of port " + port);
			fonted(headings[port], sizes.portPinFontSmall, sizes.portPinFontLarge);
			portPanel.add(headings[port], constraints(0, 0, 2, new Insets(0, 2, 0, 2)));
			// Pin 7 takes row 8 - 7 = 1 under the heading and pin 0 row 8.
			for (int pin = 7; pin >= 0; pin--) {
				JLabel pinLabel = new JLabel("P" + port + "." + pin);
				JLabel[] pair = {pinLabel, descriptions[port][pin]};
				for (int i = 0; i < 2; i++) {
					pair[i].setForeground(colours[port]);
					fonted(pair[i], sizes.portPinFontSmall, sizes.portPinFontLarge);
					// the -1 lets nine rows of labels fit the panel height; the weights keep them at the top left
					GridBagConstraints place = constraints(i, 8 - pin, 1, new Insets(-1, 2, 0, 4));
					place.weightx = i;
					place.weighty = pin == 0 ? 1 : 0;
					portPanel.add(pair[i], place);
				}
			}
			// The four port panels stack in rows 0 to 3 and stretch to the panel's width.
			GridBagConstraints place = constraints(0, port, 1, new Insets(0, 0, 0, 0));
			place.weightx = 1;
			portPins.add(portPanel, place);
		}
		return portPins;
	}

	/**
	 * Four parts, the first holding the 7-seg label so that the colour menus know the panel:
	 * displays and switches; motor, keypad and ADC; scope; UART.
	 */
	private JPanel buildHardwarePanel() {
		Ram ram = cpu.dataMemory;
		Color deviceColour = new Color(64, 64, 64);
		JPanel hardware = panel(Color.BLACK);

		JPanel left = panel(Color.BLACK);
		style(sevenSegLabel, Color.WHITE, sizes.fontBoldSmall, sizes.fontBoldLarge);
		left.add(sevenSegLabel, constraints(0, 0, 1, null));
		// LED 7 is leftmost; each LED is a non-editable field the port lights by its background.
		for (int i = 7; i >= 0; i--) {
			leds[i] = segment();
			sized(leds[i], sizes.ledSmall, sizes.ledLarge);
			ledDisplayPanel.add(leds[i], constraints(7 - i, 0, 1, new Insets(1, 3, 3, 3)));
		}
		// segments a to g and the point: {column, row} in a digit
		int[][] places = {{1, 0}, {2, 1}, {2, 3}, {1, 4}, {0, 3}, {0, 1}, {1, 2}, {3, 4}};
		JPanel digits = transparentPanel();
		sized(digits, sizes.multiplexedDisplayPanelSmall, sizes.multiplexedDisplayPanelLarge);
		// Display 3 goes leftmost; each digit's eight segments go to the cells given by places and
		// are passed to SevenSegDisplay in the order a to g, then the point.
		for (int d = 3; d >= 0; d--) {
			JTextField[] s = new JTextField[8];
			JPanel digit = transparentPanel();
			sized(digit, sizes.displayPanelSmall, sizes.displayPanelLarge);
			for (int i = 0; i < 8; i++) {
				s[i] = segment();
				digit.add(s[i], constraints(places[i][0], places[i][1], 1, new Insets(0, 0, 0, 0)));
			}
			displays[d] = new SevenSegDisplay(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7]);
			digits.add(digit, constraints(3 - d, 0, 1, new Insets(0, 0, 0, 0)));
		}
		ledDisplayPanel.add(digits, constraints(0, 1, 8, null));
		// The LED panel and the LCD share grid cell (0, 1); applyLedDisplaySetting keeps exactly
		// one of them visible.
		left.add(ledDisplayPanel, constraints(0, 1, 1, null));
		left.add(lcdGraphics, constraints(0, 1, 1, null));
		button(ledLcd, "", sizes.ledLcdButtonSmall, sizes.ledLcdButtonLarge);
		left.add(ledLcd, constraints(0, 2, 1, null));

		// keys r*3+c sit on row pin r and column pin 4+c, laid out as a phone keypad
		JPanel keypad = transparentPanel();
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 3; c++) {
				// Grid row r from the top and column c from the left hold key (3 - r) * 3 + 2 - c:
				// the top row holds keys 11, 10, 9, the bottom row 2, 1, 0, and r = 1, c = 2 gives
				// key 6.
				int key = (3 - r) * 3 + 2 - c;
				button(keys[key], settings.getKeypadLabel(key), sizes.keypadButtonSmall, sizes.keypadButtonLarge);
				fonted(keys[key], sizes.switchFontSmall, sizes.switchFontLarge);
				keypad.add(keys[key], constraints(c, r, 1, new Insets(1, 1, 1, 1)));
			}
		}

		JPanel row = transparentPanel();
		// Switch 7 is leftmost, so the row reads like the port's bits; the bounce check box
		// follows switch 0.
		for (int i = 7; i >= 0; i--) {
			button(switches[i], settings.getSwitchLabel(i), sizes.switchSmall, sizes.switchLarge);
			fonted(switches[i], sizes.switchFontSmall, sizes.switchFontLarge);
			switches[i].setToolTipText("switch " + i);
			row.add(switches[i], constraints(7 - i, 0, 1, new Insets(1, 1, 1, 1)));
		}
		style(bounceCheckBox, Color.WHITE, sizes.fontBoldSmall, sizes.fontBoldLarge);
		bounceCheckBox.setOpaque(false);
		row.add(bounceCheckBox, constraints(8, 0, 1, null));
		left.add(row, constraints(0, 3, 1, null));
		row = transparentPanel();
		button(keypadAndGateDisable, "", sizes.keypadAndGateDisableButtonSmall, sizes.keypadAndGateDisableButtonLarge);
		row.add(keypadAndGateDisable, constraints(0, 0, 1, null));
		sized(keypadTypeComboBox, sizes.keypadTypesComboBoxSmall, sizes.keypadTypesComboBoxLarge);
		fonted(keypadTypeComboBox, sizes.comboBoxFontSmall, sizes.comboBoxFontLarge);
		keypadTypeComboBox.setToolTipText("keypad type");
		row.add(keypadTypeComboBox, constraints(1, 0, 1, null));
		left.add(row, constraints(0, 4, 1, null));
		hardware.add(left, constraints(0, 0, 1, null));

		// the keypad sits next to its AND gate and type box, beside the ADC
		JPanel middle = transparentPanel();
		// The keypad sits in row 1 beside the ADC, under the motor, which spans both columns of
		// row 0.
		middle.add(keypad, constraints(0, 1, 1, null));
		JPanel motor = panel(deviceColour);
		sized(motor, sizes.motorPanelSmall, sizes.motorPanelLarge);
		motor.add(label("DC Motor"), constraints(0, 0, 2, null));
		motor.add(ram.port3.motor.graphicsPanel, constraints(0, 1, 1, null));
		sized(motorCurrentSlider, sizes.motorCurrentSmall, sizes.motorCurrentLarge);
		motorCurrentSlider.setOpaque(false);
		motorCurrentSlider.setToolTipText("motor current");
		motor.add(motorCurrentSlider, constraints(1, 1, 1, null));
		button(motorDisable, "", sizes.motorDisableButtonSmall, sizes.motorDisableButtonLarge);
		motor.add(motorDisable, constraints(0, 2, 2, null));
		middle.add(motor, constraints(0, 0, 2, new Insets(0, 0, 0, 0)));
		JPanel adc = panel(deviceColour);
		sized(adc, sizes.adcPanelSmall, sizes.adcPanelLarge);
		style(adcLabel, Color.WHITE, sizes.fontBoldSmall, sizes.fontBoldLarge);
		adc.add(adcLabel, constraints(0, 0, 2, null));
		sized(adcSlider, sizes.adcSliderSmall, sizes.adcSliderLarge);
		adcSlider.setOpaque(false);
		adcSlider.setToolTipText("analog input");
		adc.add(adcSlider, constraints(0, 1, 1, null));
		adcVoltageField.setHorizontalAlignment(SwingConstants.RIGHT);
		adcVoltageField.setToolTipText("analog input (V)");
		sized(adcVoltageField, sizes.voltageFieldSmall, sizes.voltageFieldLarge);
		fonted(adcVoltageField, sizes.voltageFieldFontSmall, sizes.voltageFieldFontLarge);
		adc.add(adcVoltageField, constraints(1, 1, 1, null));
		middle.add(adc, constraints(1, 1, 1, new Insets(0, 0, 0, 0)));
		hardware.add(middle, constraints(1, 0, 1, null));

		JPanel scopeColumn = transparentPanel();
		JPanel scope = panel(deviceColour);
		scope.add(label("DAC output on scope"), constraints(0, 0, 1, null));
		scope.add(ram.port1.dac, constraints(0, 1, 1, null));
		scopeColumn.add(scope, constraints(0, 0, 1, new Insets(0, 0, 0, 0)));
		// The ADC/comparator switch sits under the scope rather than in the ADC panel.
		button(adcDisable, "", sizes.adcDisableButtonSmall, sizes.adcDisableButtonLarge);
		scopeColumn.add(adcDisable, constraints(0, 1, 1, null));
		hardware.add(scopeColumn, constraints(2, 0, 1, null));

		JPanel uart = panel(deviceColour);
		sized(uart, sizes.externalUartSmall, sizes.externalUartLarge);
		uart.add(label("8-bit UART @"), constraints(0, 0, 2, null));
		sized(baudRateComboBox, sizes.externalUartComboBoxSmall, sizes.externalUartComboBoxLarge);
		fonted(baudRateComboBox, sizes.comboBoxFontSmall, sizes.comboBoxFontLarge);
		uart.add(baudRateComboBox, constraints(2, 0, 1, null));
		button(parity, "", sizes.externalUartParityButtonSmall, sizes.externalUartParityButtonLarge);
		uart.add(parity, constraints(3, 0, 1, null));
		txDataField.setToolTipText("Data For Transmission");
		rxDataField.setEditable(false);
		JTextArea[] areas = {txDataField, rxDataField};
		JButton[] areaButtons = {txSend, rxReset};
		String[][] texts = {{"Tx", "Tx Send"}, {"Rx", "Rx Reset"}};
		// Pass 0 builds the Tx row and pass 1 the Rx row, each with its label, scrolled text area
		// and button.
		for (int i = 0; i < 2; i++) {
			uart.add(label(texts[i][0]), constraints(0, i + 1, 1, null));
			areas[i].setLineWrap(true);
			fonted(areas[i], sizes.fontSmall, sizes.fontLarge);
			JScrollPane areaScrollPane = new JScrollPane(areas[i]);
			sized(areaScrollPane, sizes.externalUartDataFieldSmall, sizes.externalUartDataFieldLarge);
			uart.add(areaScrollPane, constraints(1, i + 1, 2, null));
			button(areaButtons[i], texts[i][1], sizes.externalUartButtonSmall, sizes.externalUartButtonLarge);
			uart.add(areaButtons[i], constraints(3, i + 1, 1, null));
		}
		hardware.add(uart, constraints(3, 0, 1, null));
		return hardware;
	}

	/** The zoom button switches between the large and the small size. */
	public void zoomWindowButtonPressed() {
		// settings.isSmall() holds the current size; zoom stores the new one, so repeated presses
		// alternate.
		if (settings.isSmall()) {
			zoomIn();
		} else {
			zoomOut();
		}
	}

	/**
	 * Lays the window out at the large size.
	 */
	public void zoomIn() {
		zoom(false);
	}

	/**
	 * Lays the window out at the small size.
	 */
	public void zoomOut() {
		zoom(true);
	}

	private void zoom(boolean small) {
		// Each recorded entry is {component, small, large}, so index 1 picks the small value and 2
		// the large one.
		int index = small ? 1 : 2;
		for (int i = 0; i < sizedComponents.size(); i++) {
			Object[] entry = (Object[])sizedComponents.elementAt(i);
			JComponent component = (JComponent)entry[0];
			// Setting minimum, maximum and preferred size alike keeps GridBagLayout from
			// stretching or shrinking the component.
			component.setMinimumSize((Dimension)entry[index]);
			component.setMaximumSize((Dimension)entry[index]);
			component.setPreferredSize((Dimension)entry[index]);
		}
		for (int i = 0; i < fontedComponents.size(); i++) {
			Object[] entry = (Object[])fontedComponents.elementAt(i);
			((JComponent)entry[0]).setFont((Font)entry[index]);
		}
		// These parts are not in the recorded lists and are resized through their own setters.
		assemblyCodeBox.setFontSize(small);
		cpu.dataMemory.port1.dac.setScale(small);
		cpu.dataMemory.port3.motor.setPanelSize(small);
		lcdGraphics.setSmall(small);
		for (int i = 0; i < displays.length; i++) {
			if (small) {
				displays[i].setSegmentSize(sizes.horizontalSevenSegmentSmall, sizes.verticalSevenSegmentSmall,
						sizes.dpSegmentSmall);
			} else {
				displays[i].setSegmentSize(sizes.horizontalSevenSegmentLarge, sizes.verticalSevenSegmentLarge,
						sizes.dpSegmentLarge);
			}
		}
		updateFreqPanel.setUpdateFreqComboBoxSize(small ? sizes.updateFreqComboBoxSmall : sizes.updateFreqComboBoxLarge);
		updateFreqPanel.setMenuFont(small ? sizes.comboBoxFontSmall : sizes.comboBoxFontLarge);
		updateFreqPanel.setLabelFont(small ? sizes.fontBoldSmall : sizes.fontBoldLarge);
		// Stored so the next press goes the other way and a restart opens at this size.
		settings.setSmall(small);
		if (small) {
			externalFrame.setSize(sizes.mainWindowWidthSmall, sizes.mainWindowHeightSmall);
		} else {
			externalFrame.setSize(sizes.mainWindowWidthLarge, sizes.mainWindowHeightLarge);
		}
		// The new sizes only take effect once the layout is redone.
		revalidate();
		repaint();
	}

	/**
	 * Shows every register, SFR, port latch, the bit field, the memory window, the elapsed time
	 * and instruction count, and the open port pin windows.
	 */
	void refreshDisplays() {
		Ram ram = cpu.dataMemory;
		// An exception here stops the field updates where it occurred, but the time, instruction
		// count and pin windows below are still refreshed.
		try {
			for (int i = 0; i < 8; i++) {
				registers[i].setText(Text.inHex(ram.readRegister(i)));
			}
			for (int i = 0; i < sfrFields.length; i++) {
				sfrFields[i].setText(Text.inHex(ram.readByte(sfrAddresses[i])));
			}
			for (int i = 0; i < 4; i++) {
				// Port 2's latch, for example, is read at Cpu.P0 + 0x20.
				portFields[i].setText(Text.inHex(ram.readPortLatches(Cpu.P0 + 0x10 * i)));
			}
			// The PC is shown as 4 hex digits.
			pc.setText(Text.inHex(cpu.getPc(), true, 4));

			int data = ram.readByte(bitfieldAddress(settings.getBitfieldByteAddressString()));
			for (int i = 0; i < 8; i++) {
				// Field i gets bit i: for 0xA5, bit 0 shows 1 and bit 1 shows 0.
				bits[i].setText(String.valueOf((data >> i) & 1));
			}

			boolean dataMemory = settings.isDataMemoryDisplayed();
			// The window comes as three strings: a header, then the row labels and the row values
			// one per line, which are paired by index.
			String[] window = ram.getMemoryWindow(dataMemory, settings.getCodeWindowStartAddress());
			String[] rows = window[1].split("\n"), values = window[2].split("\n");
			// The header is indented to sit over the values; the code window indent is two spaces
			// wider.
			String text = (dataMemory ? "   " : "     ") + window[0];
			for (int i = 0; i < rows.length; i++) {
				text += "\n" + rows[i] + " " + values[i];
			}
			memoryWindow.setText(text);
			// The byte field shows the byte at memoryWindowAddress in whichever memory is
			// displayed.
			memoryWindowByteField.setText(Text.inHex(dataMemory ? ram.readByte(memoryWindowAddress)
					: ram.codeMemory[memoryWindowAddress].getCode()));
		}
		catch (Exception ex) {
		}
		elapsedTime.setText(cpu.getElapsedTime());
		instructionCount.setText(String.valueOf(cpu.getNumberOfExecutedInstructions()));
		PortPinsDescFrame[] frames = {port0Frame, port1Frame, port2Frame, port3Frame};
		for (int i = 0; i < 4; i++) {
			if (frames[i] != null) {
				frames[i].setPinsStates();
			}
		}
	}

	/**
	 * Assembles the source if the code box is editable. On an error the message box shows it and
	 * the faulty line is selected; on success the CPU is reset and loaded and the code box shows
	 * the listing, read-only. Returns false on an error.
	 */
	private boolean assembleIfEditable() {
		// A read-only box holds the listing of code already assembled and loaded, so nothing is
		// done again.
		if (!assemblyCodeBox.isEditable()) {
			return true;
		}
		String source = assemblyCodeBox.getText();
		Assembler assembler = new Assembler();
		try {
			assembler.assemble(source);
		}
		catch (Sim8051Exception ex) {
			setMessageBox(ex.toString());
			// -1 means the exception locates no text in the source, so nothing is selected.
			int start = ex.getErrorStart(source);
			if (start != -1) {
				setAssemblyCodeBoxFocus();
				assemblyCodeBox.select(start, ex.getErrorEnd(source));
			}
			return false;
		}
		// The CPU is reset before loading so the new code starts from the reset state; the
		// breakpoints are cleared to match the fresh listing, which carries no breakpoint markers.
		cpu.reset();
		cpu.loadCode(assembler.getCodeMemory());
		instructions = assembler.getInstructions();
		// Kept so reset can give back the source and getCode can save it while the box shows the
		// listing.
		sourceCode = source;
		breakpoints.clear();
		assemblyCodeBox.setText(assembler.getListing());
		// undo must not bring the source back into the locked box, nor the listing into the editable one
		assemblyCodeBox.undo.discardAllEdits();
		assemblyCodeBox.setEditable(false);
		return true;
	}

	/** Marks the line of the PC in the listing and scrolls to it. */
	private void highlightPc() {
		// Only one line is highlighted at a time, so the old tag goes first.
		removePcHighlight();
		String text = assemblyCodeBox.getText();
		// -1 when the PC starts no line of the text, which leaves nothing highlighted.
		int start = Text.getPcIndex(text, cpu.getPc());
		if (start != -1) {
			// The highlight runs to the line's newline, or to the end of the text on the last
			// line.
			int end = text.indexOf('\n', start);
			try {
				pcHighlight = assemblyCodeBox.getHighlighter().addHighlight(start, end == -1 ? text.length() : end,
						new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
			}
			catch (BadLocationException ex) {
			}
			// Moving the caret scrolls the code box to the PC line.
			assemblyCodeBox.setCaretPosition(start);
		}
	}

	private void removePcHighlight() {
		if (pcHighlight != null) {
			assemblyCodeBox.getHighlighter().removeHighlight(pcHighlight);
			pcHighlight = null;
		}
	}

	private void stopRun() {
		// runBatch also checks cpu.running, so a tick already queued does nothing after this.
		runTimer.stop();
		cpu.running = false;
		run.setText("Run");
	}

	/**
	 * An exception stops the run. One from the user's program is shown in the message box; any
	 * other is a fault of the simulator and is shown in the bug window.
	 */
	private void executionError(Exception ex) {
		stopRun();
		if (ex instanceof Sim8051Exception) {
			setMessageBox(ex.toString());
		} else {
			// The bug window is made once and reused with the new stack trace.
			if (bugFrame == null) {
				bugFrame = new BugFrame(Text.getErrorStackTrace(ex), clipboard);
			} else {
				bugFrame.setBugDetails(Text.getErrorStackTrace(ex));
			}
			bugFrame.setVisible(true);
		}
		// Shows the state where execution stopped, with the PC line marked.
		refreshDisplays();
		highlightPc();
	}

	/** Runs one batch of instructions; the run timer calls it until the run stops. */
	private void runBatch() {
		if (!cpu.running) {
			return;
		}
		try {
			// settings gives how many instructions run per tick; execution stops early at an
			// address in breakpoints.
			ExecutedInstructionInfo info = cpu.executeInstructions(settings.getInstructionBatchSize(), breakpoints, false);
			// Refreshed after every batch so the displays follow a running program.
			refreshDisplays();
			if (info.isBreakpoint) {
				stopRun();
				setMessageBox("Stopped at breakpoint " + Text.inHex(cpu.getPc(), true, 4));
				highlightPc();
			}
		}
		catch (Exception ex) {
			executionError(ex);
		}
	}

	public void stepMouseClicked(MouseEvent evt) {
		// Ignored while running; a failed assembly leaves its error shown and executes nothing.
		if (cpu.running || !assembleIfEditable()) {
			return;
		}
		try {
			ExecutedInstructionInfo info = cpu.executeInstructions(1, breakpoints, false);
			setMessageBox("Executed: " + String.valueOf(info.preAssembledLine).trim());
			refreshDisplays();
			highlightPc();
		}
		catch (Exception ex) {
			executionError(ex);
		}
	}

	/** Run, or Pause while running. */
	public void runMouseClicked(MouseEvent evt) {
		if (cpu.running) {
			stopRun();
			setMessageBox("Paused at " + Text.inHex(cpu.getPc(), true, 4));
			highlightPc();
		} else if (assembleIfEditable()) {
			// The PC line is not marked while running; pause, a breakpoint or an error marks it
			// again.
			removePcHighlight();
			cpu.running = true;
			run.setText("Pause");
			setMessageBox("Running ...");
			runTimer.start();
		}
	}

	public void resetMouseClicked(MouseEvent evt) {
		resetMouseClicked();
	}

	/**
	 * Stops a run, resets the CPU and the peripherals, and gives back the editable source.
	 */
	public void resetMouseClicked() {
		// The run stops first so no batch executes while the CPU and peripherals are reset.
		stopRun();
		cpu.reset();
		Ram ram = cpu.dataMemory;
		ram.port3.motor.resetMotor();
		ram.port3.adc.reset();
		ram.port2.stopAllBouncing();
		// All 12 keys stop bouncing, whatever their state.
		for (int i = 0; i < 12; i++) {
			ram.port0.keypad.stopKeyBounce(i);
		}
		// The pins are recomputed after the bouncing stops, so they reflect the settled keys and
		// switches.
		ram.updatePortPins();
		removePcHighlight();
		// Only a read-only box holds the listing; the plain source goes back and the undo history
		// is dropped, so undo cannot bring the listing back into the editable box.
		if (!assemblyCodeBox.isEditable()) {
			assemblyCodeBox.setText(sourceCode);
			assemblyCodeBox.undo.discardAllEdits();
			assemblyCodeBox.setEditable(true);
		}
		setMessageBox("");
		refreshDisplays();
	}

	/**
	 * Toggles the breakpoint at the address double-clicked at the left of a listing line.
	 */
	public void setBreakpoint(String selectedText) {
		if (selectedText == null) {
			return;
		}
		// The double-clicked text may end with the marker after the address: "0013*" becomes
		// "0013", which parses as hex 0x13.
		String s = selectedText.trim();
		if (s.endsWith("|") || s.endsWith("*")) {
			s = s.substring(0, s.length() - 1);
		}
		int address;
		try {
			// Text that is not hex, such as an instruction word, is ignored.
			address = Integer.parseInt(s, 16);
		}
		catch (NumberFormatException ex) {
			return;
		}
		// -1 when the address starts no line of the box's text, for example while it still holds
		// plain source.
		int index = Text.getPcIndex(assemblyCodeBox.getText(), address);
		if (index == -1) {
			return;
		}
		// Steps past the address as the listing prints it, landing on the marker character, which
		// becomes '*' for a set breakpoint and '|' for none.
		index += Text.inHex(address, false, 4).length();
		Integer breakpoint = Integer.valueOf(address);
		// Vector.remove(Object) reports whether the address was there, so one call both tests and
		// removes; each address is held at most once.
		if (breakpoints.remove(breakpoint)) {
			assemblyCodeBox.replaceRange("|", index, index + 1);
			setMessageBox("Breakpoint removed at " + Text.inHex(address, true, 4));
		} else {
			breakpoints.add(breakpoint);
			assemblyCodeBox.replaceRange("*", index, index + 1);
			setMessageBox("Breakpoint set at " + Text.inHex(address, true, 4));
		}
	}

	public void removeAllBreakpointsButtonMouseClicked(MouseEvent evt) {
		for (int i = 0; i < breakpoints.size(); i++) {
			int address = ((Integer)breakpoints.elementAt(i)).intValue();
			// An address no longer found in the text is only dropped from the list.
			int index = Text.getPcIndex(assemblyCodeBox.getText(), address);
			if (index != -1) {
				index += Text.inHex(address, false, 4).length();
				assemblyCodeBox.replaceRange("|", index, index + 1);
			}
		}
		breakpoints.clear();
		setMessageBox("All breakpoints removed");
	}

	/** Asks to save unsaved code first. */
	public void loadMouseClicked(MouseEvent evt) {
		if (!isCodeSaved()) {
			new CodeNotSaved(this, "Source code not saved.\nSave file before loading another?", true).showConfirmDialog();
		} else {
			loadFileToAssemblyCodeBox();
		}
	}

	/**
	 * Reads an assembly or Intel HEX file into the code box, resetting first once a file is read.
	 * A bad HEX file is shown as it is, with the bad record selected. A cancelled dialog, or a file
	 * that cannot be read, leaves everything as it was.
	 */
	public void loadFileToAssemblyCodeBox() {
		FileHandler.ReturnedData rd = new FileHandler(this).readFile();
		// A file with a bad record still counts as read: errorLine set means its contents are
		// shown for correction.
		if (rd.success || rd.errorLine != null) {
			// Resetting stops a run and unlocks the box; the source it restores is then replaced
			// by the file.
			resetMouseClicked();
			assemblyCodeBox.setText(rd.fileContents);
			// null marks the new text as not yet assembled.
			instructions = null;
			codeSaved = true;
			// A warning is shown in preference to a message, and an empty box when there is
			// neither.
			setMessageBox(rd.warning != null ? rd.warning : rd.message != null ? rd.message : "");
			if (!rd.success) {
				// The bad record is found by its first occurrence in the text and selected.
				int start = rd.fileContents.indexOf(rd.errorLine);
				setAssemblyCodeBoxFocus();
				assemblyCodeBox.select(start, start + rd.errorLine.length());
			}
		} else if (rd.message != null && rd.message.length() > 0) {
			setMessageBox(rd.message);
		}
	}

	public void saveMouseClicked(MouseEvent evt) {
		// getCode gives the plain source even while the box shows the listing; the message box
		// always shows the result.
		FileHandler.ReturnedData rd = new FileHandler(this).saveFile(getCode());
		setMessageBox(rd.message);
		if (rd.success) {
			codeSaved = true;
		}
	}

	public void copyMouseClicked(MouseEvent evt) {
		assemblyCodeBox.copyTextToClipboard();
	}

	public void pasteMouseClicked(MouseEvent evt) {
		assemblyCodeBox.pasteTextFromClipboard();
	}

	/** The same path as closing the main window. */
	public void quitMouseClicked(MouseEvent evt) {
		externalFrame.dispatchEvent(new WindowEvent(externalFrame, WindowEvent.WINDOW_CLOSING));
	}

	// Virtual hardware

	public void key0MousePressed(MouseEvent evt) { keyPressed(0); }
	public void key1MousePressed(MouseEvent evt) { keyPressed(1); }
	public void key2MousePressed(MouseEvent evt) { keyPressed(2); }
	public void key3MousePressed(MouseEvent evt) { keyPressed(3); }
	public void key4MousePressed(MouseEvent evt) { keyPressed(4); }
	public void key5MousePressed(MouseEvent evt) { keyPressed(5); }
	public void key6MousePressed(MouseEvent evt) { keyPressed(6); }
	public void key7MousePressed(MouseEvent evt) { keyPressed(7); }
	public void key8MousePressed(MouseEvent evt) { keyPressed(8); }
	public void key9MousePressed(MouseEvent evt) { keyPressed(9); }
	public void key10MousePressed(MouseEvent evt) { keyPressed(10); }
	public void key11MousePressed(MouseEvent evt) { keyPressed(11); }

	/**
	 * A standard key toggles; a pulse key closes while held (its listener opens all keys on
	 * release); a radio key closes and opens all others. A closing key bounces if bounce is on.
	 */
	private void keyPressed(int key) {
		Keypad keypad = cpu.dataMemory.port0.keypad;
		// Only a standard key can be opened by a press, and only if it is closed or bouncing;
		// pulse and radio presses always end with the key closed.
		if (settings.getKeypadType() == Keypad.STANDARD && (keypad.isKeyClosed(key) || keypad.isKeyBouncing(key))) {
			keypad.stopKeyBounce(key);
			keypad.openKey(key);
		} else {
			if (settings.getKeypadType() == Keypad.RADIO) {
				// Opening every key also stops their bouncing, so the pressed key is the only one
				// left closed.
				openAllKeys();
			}
			keypad.closeKey(key);
			if (settings.isBounce()) {
				keypad.startKeyBounce(key);
			}
		}
		// Runs on every branch so the key colours and port 0's pins follow at once.
		keypadGuiUpdate();
	}

	public void openAllKeys() {
		// Bounce is stopped before each key opens; callers then call keypadGuiUpdate to show it
		// and move the pins, as the pulse release does.
		for (int i = 0; i < 12; i++) {
			cpu.dataMemory.port0.keypad.stopKeyBounce(i);
			cpu.dataMemory.port0.keypad.openKey(i);
		}
	}

	/** Shows each key closed or open, and port 0's pins follow the keys. */
	public void keypadGuiUpdate() {
		for (int i = 0; i < 12; i++) {
			showClosed(keys[i], cpu.dataMemory.port0.keypad.isKeyClosed(i));
		}
		// The pins and displays follow the new key states.
		updatePins();
	}

	public void keypadTypeComboBoxActionPerformed(ActionEvent evt) {
		// Changing the type leaves every key in its current state.
		settings.setKeypadType(keypadTypeComboBox.getSelectedIndex());
	}

	public void keypadAndGateDisableMouseClicked(MouseEvent evt) {
		// Toggles the saved setting, then applies it and moves the pins so the change shows on
		// P3.3 at once.
		settings.setKeypadAndGateEnabled(!settings.isKeypadAndGateEnabled());
		applyKeypadAndGateSetting();
		updatePins();
	}

	/** While the gate is enabled, P3.3 is the AND of the keypad column pins. */
	private void applyKeypadAndGateSetting() {
		cpu.dataMemory.port3.keypadAndGateEnabled = settings.isKeypadAndGateEnabled();
		// The button names the action a click would take, not the current state.
		keypadAndGateDisable.setText(settings.isKeypadAndGateEnabled() ? "Disable AND Gate" : "Enable AND Gate");
	}

	public void switch0MouseClicked(MouseEvent evt) { switchClicked(0); }
	public void switch1MouseClicked(MouseEvent evt) { switchClicked(1); }
	public void switch2MouseClicked(MouseEvent evt) { switchClicked(2); }
	public void switch3MouseClicked(MouseEvent evt) { switchClicked(3); }
	public void switch4MouseClicked(MouseEvent evt) { switchClicked(4); }
	public void switch5MouseClicked(MouseEvent evt) { switchClicked(5); }
	public void switch6MouseClicked(MouseEvent evt) { switchClicked(6); }
	public void switch7MouseClicked(MouseEvent evt) { switchClicked(7); }

	/** Opens a closed (or bouncing) switch, or closes an open one, bouncing if bounce is on. */
	private void switchClicked(int n) {
		Port2 port2 = cpu.dataMemory.port2;
		// Only an open, still switch closes; a closed or bouncing one is opened and its bounce
		// stopped.
		if (port2.isSwitchOpen(n) && !port2.isSwitchBouncing(n)) {
			port2.closeSwitch(n);
			if (settings.isBounce()) {
				port2.startSwitchBounce(n);
			}
		} else {
			port2.stopSwitchBounce(n);
			port2.openSwitch(n);
		}
		// Grey while closed, as for the keys.
		showClosed(switches[n], !port2.isSwitchOpen(n));
		updatePins();
	}

	/** Turning bounce off stops all bouncing: the bouncing keys and switches settle closed. */
	public void bounceCheckBoxActionPerformed(ActionEvent evt) {
		settings.setBounce(bounceCheckBox.isSelected());
		// Turning bounce on changes nothing now; only later closings bounce.
		if (!settings.isBounce()) {
			Ram ram = cpu.dataMemory;
			for (int i = 0; i < 12; i++) {
				if (ram.port0.keypad.isKeyBouncing(i)) {
					ram.port0.keypad.stopKeyBounce(i);
					// A bouncing key or switch settles closed.
					ram.port0.keypad.closeKey(i);
				}
			}
			for (int i = 0; i < 8; i++) {
				if (ram.port2.isSwitchBouncing(i)) {
					ram.port2.stopSwitchBounce(i);
					ram.port2.closeSwitch(i);
				}
			}
			updatePins();
		}
	}

	/** A closed key or switch shows grey. */
	private void showClosed(JButton button, boolean closed) {
		// UIManager's Button.background gives back the look-and-feel colour for an open one.
		button.setBackground(closed ? Color.GRAY : UIManager.getColor("Button.background"));
	}

	/** The LEDs and 7-segment displays, or the LCD module in their place. */
	public void ledLcdMouseClicked(MouseEvent evt) {
		// Toggles the saved choice; applyLedDisplaySetting shows one of the two in their shared
		// cell.
		settings.setLedDisplayVisible(!settings.isLedDisplayVisible());
		applyLedDisplaySetting();
	}

	private void applyLedDisplaySetting() {
		boolean visible = settings.isLedDisplayVisible();
		// The LED panel, its label and the LCD switch visibility together, so exactly one device
		// shows.
		ledDisplayPanel.setVisible(visible);
		sevenSegLabel.setVisible(visible);
		lcdGraphics.setVisible(!visible);
		ledLcd.setText(visible ? "Show LCD Module" : "Show LEDs & 7-seg");
	}

	/** Switches between the ADC and the comparator. */
	public void adcDisableMouseClicked(MouseEvent evt) {
		// Toggles the saved setting; the pins update because the port 3 input comes from the other
		// device now.
		settings.setAdcEnabled(!settings.isAdcEnabled());
		applyAdcSetting();
		updatePins();
	}

	private void applyAdcSetting() {
		Port3 port3 = cpu.dataMemory.port3;
		if (settings.isAdcEnabled()) {
			// Exactly one of the ADC and the comparator is enabled at a time.
			port3.adc.enableAdc();
			port3.comparator.disableComparator();
		} else {
			port3.adc.disableAdc();
			port3.comparator.enableComparator();
		}
		adcLabel.setText(settings.isAdcEnabled() ? "ADC" : "Comparator");
		adcDisable.setText(settings.isAdcEnabled() ? "Use Comparator" : "Use ADC");
	}

	/** The analog input: shown in volts (255 is 5 V) and fed to the comparator's non-inverting input. */
	public void adcSliderStateChanged(ChangeEvent evt) {
		// Locale.ROOT keeps a decimal point, so adcVoltageFieldFocusLost can parse the text back:
		// slider 128 gives 128 * 5 / 255 = 2.51.
		adcVoltageField.setText(String.format(Locale.ROOT, "%.2f", adcSlider.getValue() * 5.0 / 255));
		// The comparator takes the raw 0 to 255 value, not the volts.
		cpu.dataMemory.port3.comparator.setNonInvertingInput(adcSlider.getValue());
		updatePins();
	}

	/** Typed volts set the slider; a bad value gives the field back the slider's value. */
	public void adcVoltageFieldFocusLost(FocusEvent evt) {
		try {
			double volts = Double.parseDouble(adcVoltageField.getText().trim());
			// Text outside 0 to 5 or not a number leaves the slider alone: 2.5 V gives round(2.5 *
			// 255 / 5) = round(127.5) = 128.
			if (volts >= 0 && volts <= 5) {
				adcSlider.setValue((int)Math.round(volts * 255 / 5));
			}
		}
		catch (NumberFormatException ex) {
		}
		// setValue fires the slider's listener only when the value changes, so this call rewrites
		// the field in the refused and unchanged cases too, showing a rounded value such as 2.51.
		adcSliderStateChanged(null);
	}

	public void motorDisableMouseClicked(MouseEvent evt) {
		settings.setMotorEnabled(!settings.isMotorEnabled());
		// Toggles the saved setting and enables or disables the motor to match.
		applyMotorSetting();
	}

	private void applyMotorSetting() {
		if (settings.isMotorEnabled()) {
			cpu.dataMemory.port3.motor.enableMotor();
		} else {
			cpu.dataMemory.port3.motor.disableMotor();
		}
		motorDisable.setText(settings.isMotorEnabled() ? "Disable Motor" : "Enable Motor");
	}

	/** More current turns the shaft faster: slider 1 to 13 needs 13 to 1 updates per step. */
	public void motorCurrentSliderStateChanged(ChangeEvent evt) {
		// Slider 7 gives a current of 7; 13 gives 1 and 1 gives 13.
		cpu.dataMemory.port3.motor.setMotorCurrent(14 - motorCurrentSlider.getValue());
	}

	/** Plain text goes with a CR; {41,42} sends those bytes. */
	public void txSendMouseClicked(MouseEvent evt) {
		cpu.dataMemory.port3.uart.startTransmission();
	}

	public void rxResetMouseClicked(MouseEvent evt) {
		cpu.dataMemory.port3.uart.resetReceiver();
	}

	public void parityMouseClicked(MouseEvent evt) {
		// changeParity returns the new label; the value is saved so init restores it.
		parity.setText(cpu.dataMemory.port3.uart.changeParity());
		settings.setParity(cpu.dataMemory.port3.uart.getParity());
	}

	public void baudRateComboBoxActionPerformed(ActionEvent evt) {
		// init calls this with null to hand the saved rate to the UART.
		settings.setBaudRateIndex(baudRateComboBox.getSelectedIndex());
		cpu.dataMemory.port3.uart.setBaudRate((String)baudRateComboBox.getSelectedItem());
	}

	/** The pins follow a click at once, so a running or stepping program sees it; then the displays. */
	private void updatePins() {
		// port 0 updates port 3 too, which sets the ADC's RD before port 2 reads the ADC
		cpu.dataMemory.port0.updatePortPins();
		cpu.dataMemory.port2.updatePortPins();
		// The displays show the new pin levels.
		refreshDisplays();
	}

	/** Moves the code box into a window of its own. */
	public void openUnlockedAssemblyCodeBox() {
		// At most one source window exists; a later click only brings it forward.
		if (unlockedAssemblyCodeFrame == null) {
			unlockedAssemblyCodeFrame = new UnlockedAssemblyCodeFrame(this);
			unlockedAssemblyCodeFrame.addSourceWindow(assemblyCodeBox);
			unlockedAssemblyCodeFrame.setVisible(true);
			// Repaints the main scroll pane now that the code box has left it.
			assemblyCodeBoxScrollPane.repaint();
		}
		unlockedAssemblyCodeFrame.refocus();
	}

	/** The source window was closed: the code box goes back to the main window. */
	public void unlockedAssemblyCodeBoxClosed() {
		// The box goes back into the main scroll pane before the window is disposed; null lets the
		// next unlock make a new window.
		assemblyCodeBoxScrollPane.setViewportView(assemblyCodeBox);
		unlockedAssemblyCodeFrame.dispose();
		unlockedAssemblyCodeFrame = null;
		setAssemblyCodeBoxFocus();
	}

	public void setAssemblyCodeBoxFocus() {
		assemblyCodeBox.requestFocus();
	}

	public boolean isCodeSaved() {
		return codeSaved;
	}

	public void setMessageBox(String message) {
		messageBox.setText(message);
	}

	// Micro panel editing

	public void register0FocusLost(FocusEvent evt) { registerFocusLost(0); }
	public void register1FocusLost(FocusEvent evt) { registerFocusLost(1); }
	public void register2FocusLost(FocusEvent evt) { registerFocusLost(2); }
	public void register3FocusLost(FocusEvent evt) { registerFocusLost(3); }
	public void register4FocusLost(FocusEvent evt) { registerFocusLost(4); }
	public void register5FocusLost(FocusEvent evt) { registerFocusLost(5); }
	public void register6FocusLost(FocusEvent evt) { registerFocusLost(6); }
	public void register7FocusLost(FocusEvent evt) { registerFocusLost(7); }

	/** Rn of the selected bank. */
	private void registerFocusLost(int n) {
		// Limited to 0xFF; the write goes to Rn of the bank selected by the PSW.
		writeField(registers[n], 0xFF, value -> cpu.dataMemory.writeRegister(n, value));
	}

	public void accFocusLost(FocusEvent evt) { sfrFocusLost(0); }
	public void bFocusLost(FocusEvent evt) { sfrFocusLost(1); }
	public void pswFocusLost(FocusEvent evt) { sfrFocusLost(2); }
	public void spFocusLost(FocusEvent evt) { sfrFocusLost(3); }
	public void dphFocusLost(FocusEvent evt) { sfrFocusLost(4); }
	public void dplFocusLost(FocusEvent evt) { sfrFocusLost(5); }
	public void ipFocusLost(FocusEvent evt) { sfrFocusLost(6); }
	public void ieFocusLost(FocusEvent evt) { sfrFocusLost(7); }
	public void tmodFocusLost(FocusEvent evt) { sfrFocusLost(8); }
	public void tconFocusLost(FocusEvent evt) { sfrFocusLost(9); }
	public void th0FocusLost(FocusEvent evt) { sfrFocusLost(10); }
	public void tl0FocusLost(FocusEvent evt) { sfrFocusLost(11); }
	public void th1FocusLost(FocusEvent evt) { sfrFocusLost(12); }
	public void tl1FocusLost(FocusEvent evt) { sfrFocusLost(13); }
	public void sconFocusLost(FocusEvent evt) { sfrFocusLost(14); }
	public void sbufFocusLost(FocusEvent evt) { sfrFocusLost(15); }
	public void pconFocusLost(FocusEvent evt) { sfrFocusLost(16); }

	/** Written as the program writes it, so parity, the serial port and the rest react. */
	private void sfrFocusLost(int i) {
		// Index i picks both the field and its SFR address, so each handler's constant must match
		// the arrays' order.
		writeField(sfrFields[i], 0xFF, value -> cpu.dataMemory.writeByte(sfrAddresses[i], value));
	}

	public void port0FocusLost(FocusEvent evt) { portFocusLost(0); }
	public void port1FocusLost(FocusEvent evt) { portFocusLost(1); }
	public void port2FocusLost(FocusEvent evt) { portFocusLost(2); }
	public void port3FocusLost(FocusEvent evt) { portFocusLost(3); }

	/** The latch; the port's pins follow it. */
	private void portFocusLost(int i) {
		Ram ram = cpu.dataMemory;
		// Chosen by the same index as portFields.
		Port port = new Port[] {ram.port0, ram.port1, ram.port2, ram.port3}[i];
		// Read before writeField, whose first refresh overwrites the field with the current latch;
		// writePort takes this text, and the parsed value only decides whether the write happens.
		String text = portFields[i].getText();
		writeField(portFields[i], 0xFF, value -> port.writePort(text));
	}

	/** The new PC is highlighted when the listing is shown. */
	public void pcFocusLost(FocusEvent evt) {
		// The PC is 16 bits, so up to 0xFFFF.
		writeField(pc, 0xFFFF, value -> {
			cpu.setPc(value);
			// Only a read-only box holds the listing with addresses to highlight.
			if (!assemblyCodeBox.isEditable()) {
				highlightPc();
			}
		});
	}

	/** An SFR name or a number: the byte must be bit addressable. */
	public void bitfieldByteAddressFocusLost(FocusEvent evt) {
		String name = bitfieldByteAddress.getText().trim();
		// A refused name leaves the stored address unchanged.
		if (bitfieldAddress(name) == -1) {
			setMessageBox("\"" + name + "\" is not a bit-addressable byte: 20H to 2FH, or an SFR at a multiple of 8");
		} else {
			settings.setBitfieldByteAddressString(name);
		}
		// The field always shows the stored setting, so a refused name is replaced.
		bitfieldByteAddress.setText(settings.getBitfieldByteAddressString());
		refreshDisplays();
	}

	/** The address of an SFR name or a number, or -1 if that byte is not bit addressable. */
	private int bitfieldAddress(String name) {
		// An SFR name is tried first, then a number.
		int address = Assembler.getSfrAddress(name);
		if (address == -1) {
			address = Text.parseNumericData(name);
		}
		// Anything above 0xFF is refused before isBitAddressable is asked.
		return address <= 0xFF && cpu.dataMemory.isBitAddressable(address) ? address : -1;
	}

	public void bit0FocusLost(FocusEvent evt) { bitFocusLost(0); }
	public void bit1FocusLost(FocusEvent evt) { bitFocusLost(1); }
	public void bit2FocusLost(FocusEvent evt) { bitFocusLost(2); }
	public void bit3FocusLost(FocusEvent evt) { bitFocusLost(3); }
	public void bit4FocusLost(FocusEvent evt) { bitFocusLost(4); }
	public void bit5FocusLost(FocusEvent evt) { bitFocusLost(5); }
	public void bit6FocusLost(FocusEvent evt) { bitFocusLost(6); }
	public void bit7FocusLost(FocusEvent evt) { bitFocusLost(7); }

	/** A bit of the bit field's byte; the pins follow the latches, as after an instruction. */
	private void bitFocusLost(int bit) {
		// A bit takes only 0 or 1.
		writeField(bits[bit], 1, value -> {
			Ram ram = cpu.dataMemory;
			int address = bitfieldAddress(settings.getBitfieldByteAddressString());
			if (value == 1) {
				ram.setBit(address, bit);
			} else {
				ram.clearBit(address, bit);
			}
			// Written bits of a port latch reach its pins, as after an instruction.
			ram.updatePortPins();
		});
	}

	public void memoryTypeButtonMouseClicked(MouseEvent evt) {
		// Toggles between data and code memory, then resets the byte address and refreshes the
		// window.
		settings.setDataMemoryDisplayed(!settings.isDataMemoryDisplayed());
		applyMemoryTypeSetting();
		refreshDisplays();
	}

	/** The byte to edit starts at 0 in data memory, at the window's start in code memory. */
	private void applyMemoryTypeSetting() {
		boolean dataMemory = settings.isDataMemoryDisplayed();
		memoryTypeButton.setText(dataMemory ? "Data Memory" : "Code Memory");
		// Switching memory moves the edited byte: 0 in data memory, the window's start in code
		// memory.
		memoryWindowAddress = dataMemory ? 0 : settings.getCodeWindowStartAddress();
		// 2 hex digits for data addresses, 4 for code.
		memoryWindowAddressField.setText(Text.inHex(memoryWindowAddress, true, dataMemory ? 2 : 4));
	}

	/** Data memory is the 128 bytes the window shows; in code memory the byte also starts the window. */
	public void memoryWindowAddressFieldFocusLost(FocusEvent evt) {
		boolean dataMemory = settings.isDataMemoryDisplayed();
		// Data addresses stop at 0x7F, code at 0xFFFF; a refused value keeps the old address and
		// the field is rewritten from it.
		int address = typedNumber(memoryWindowAddressField.getText(), dataMemory ? 0x7F : 0xFFFF);
		if (address != -1) {
			memoryWindowAddress = address;
			if (!dataMemory) {
				// Only in code memory does the typed address also move the window's start.
				settings.setCodeWindowStartAddress(address);
			}
		}
		memoryWindowAddressField.setText(Text.inHex(memoryWindowAddress, true, dataMemory ? 2 : 4));
		refreshDisplays();
	}

	/** A code byte keeps the source line it came from. */
	public void memoryWindowByteFieldFocusLost(FocusEvent evt) {
		Ram ram = cpu.dataMemory;
		// The address is fixed before writeField, so the byte written is the one shown when focus
		// left.
		int address = memoryWindowAddress;
		writeField(memoryWindowByteField, 0xFF, value -> {
			if (settings.isDataMemoryDisplayed()) {
				ram.writeByte(address, value);
			} else {
				// The code byte gets a new InstructionInfo with the new value and the old line's
				// text.
				ram.codeMemory[address] = new InstructionInfo(ram.codeMemory[address].getText(), value);
			}
		});
	}

	/** MHz above 0: 12 clock periods make a machine cycle, in microseconds; the UART times its bits by it. */
	public void readSysClockField() {
		String text = sysClockField.getText().trim();
		// Unparsable text leaves freq at 0, refused like zero or a negative; !(freq > 0) also
		// refuses NaN.
		double freq = 0;
		try {
			freq = Double.parseDouble(text);
		}
		catch (NumberFormatException ex) {
		}
		if (!(freq > 0)) {
			setMessageBox("\"" + text + "\" is not a clock frequency in MHz above 0");
		} else if (freq != settings.getSystemFreq()) {
			settings.setSystemFreq(freq);
			// 12 MHz gives 1.0 microsecond per machine cycle, 11.0592 MHz about 1.085.
			cpu.machineCycleLength = 12.0 / freq;
			cpu.dataMemory.port3.uart.setSystemFreq(freq);
		}
		// The field always shows the stored frequency, so refused text is replaced.
		sysClockField.setText(String.valueOf(settings.getSystemFreq()));
		refreshDisplays();
	}

	/**
	 * Writes the number typed in a micro panel field, 0 to max, unless the field still shows the
	 * current value (so leaving SBUF does not send it again). Every display is refreshed first and
	 * after, so a refused value gives the field back the current one.
	 */
	private void writeField(JTextField field, int max, FieldWriter writer) {
		// Taken before the refresh, which overwrites the field with the current value.
		String text = field.getText().trim();
		refreshDisplays();
		// After the refresh, equal text means the typed value was the current one (spaces aside),
		// so nothing is written.
		if (text.equals(field.getText())) {
			return;
		}
		// A refused number leaves the current value in the field and the reason in the message
		// box.
		int value = typedNumber(text, max);
		if (value != -1) {
			try {
				// An exception thrown by the write goes to the message box; the refresh after it
				// shows what was stored.
				writer.write(value);
			}
			catch (Exception ex) {
				setMessageBox(ex.toString());
			}
			refreshDisplays();
		}
	}

	/** A typed number from 0 to max, or -1 once the message box has said what was wrong. */
	private int typedNumber(String text, int max) {
		int value = Text.parseNumericData(text);
		// Text.ERROR, negatives and values above max are refused; max is shown as 4 hex digits
		// above 0xFF, else 2.
		if (value == Text.ERROR || value < 0 || value > max) {
			setMessageBox("\"" + text.trim() + "\" is not a number from 0 to " + Text.inHex(max, true, max > 0xFF ? 4 : 2));
			return -1;
		}
		return value;
	}

	/**
	 * Like an int consumer, but the write may throw any exception, which writeField catches.
	 */
	private interface FieldWriter {
		void write(int value) throws Exception;
	}

	/** The plain source, never the listing. */
	public String getCode() {
		// The listing is never returned, since sourceCode holds the plain source while the box is
		// locked.
		return assemblyCodeBox.isEditable() ? assemblyCodeBox.getText() : sourceCode;
	}

	private void addField(JPanel panel, String text, JTextField field, int x, int y, boolean sixteenBit) {
		// The label takes column x and the field column x + 1.
		panel.add(label(text), constraints(x, y, 1, new Insets(0, 8, 0, 2)));
		if (sixteenBit) {
			dataField(field, sizes.microSixteenBitFieldSmall, sizes.microSixteenBitFieldLarge);
		} else {
			dataField(field, sizes.microEightBitFieldSmall, sizes.microEightBitFieldLarge);
		}
		panel.add(field, constraints(x + 1, y, 1, new Insets(0, 2, 0, 2)));
	}

	private JTextField dataField(JTextField field, Dimension small, Dimension large) {
		// Right-aligned and recorded for zoom at the given sizes and the plain font.
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		sized(field, small, large);
		fonted(field, sizes.fontSmall, sizes.fontLarge);
		return field;
	}

	/** An LED or a display segment: lit by its port through its background. */
	private JTextField segment() {
		// Not focusable, so tabbing and clicks pass it by; only its background changes.
		JTextField segment = new JTextField();
		segment.setEditable(false);
		segment.setFocusable(false);
		segment.setBackground(Color.WHITE);
		segment.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		return segment;
	}

	private void button(JButton button, String text, Dimension small, Dimension large) {
		button.setText(text);
		button.setMargin(new Insets(0, 0, 0, 0));
		sized(button, small, large);
		// Every button uses the port pin font.
		fonted(button, sizes.portPinFontSmall, sizes.portPinFontLarge);
	}

	private JLabel label(String text) {
		// A white bold label, recorded for zoom.
		return (JLabel)style(new JLabel(text), Color.WHITE, sizes.fontBoldSmall, sizes.fontBoldLarge);
	}

	private JComponent style(JComponent component, Color foreground, Font small, Font large) {
		component.setForeground(foreground);
		fonted(component, small, large);
		return component;
	}

	private void sized(JComponent component, Dimension small, Dimension large) {
		// Only records the triple; the sizes take effect when zoom applies them.
		sizedComponents.add(new Object[] {component, small, large});
	}

	private void fonted(JComponent component, Font small, Font large) {
		fontedComponents.add(new Object[] {component, small, large});
	}

	private Dimension twice(Dimension d) {
		// Doubles the width only; the height is kept.
		return new Dimension(d.width * 2, d.height);
	}

	private static JPanel panel(Color background) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(background);
		return panel;
	}

	/** Shows the colour of the panel it sits in. */
	private static JPanel transparentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		// Not opaque, so the parent's background shows through.
		panel.setOpaque(false);
		return panel;
	}

	private static GridBagConstraints constraints(int x, int y, int width, Insets insets) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.anchor = GridBagConstraints.NORTHWEST;
		// Every component anchors north-west; null insets give 1 pixel above and below and 2 at
		// the sides.
		c.insets = insets != null ? insets : new Insets(1, 2, 1, 2);
		return c;
	}
}
