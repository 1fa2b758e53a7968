package adapterdelegates

/**
 * The handler of the bill card's actions (pay, auto pay, payment methods, bill PDF).
 */
interface BillActionListener
