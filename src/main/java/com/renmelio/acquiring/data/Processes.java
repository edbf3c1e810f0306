/*
 * Public int fields, one per operation kind, all starting at 0 except paymentAdvice, which starts
 * at 1.
 */
package com.renmelio.acquiring.data;

public class Processes {
	public int refund =0; 
	public int payment=0;
	public int reversal=0;
	public int addReader=0;
	public int closeDay=0;
	public int payCash=0;
	public int partRefund=0;
	public int paymentAdvice=1;
	public int addPrinter=0;
	public int funcPrinter=0;
	public int personalAccount=0;
	public int offlineOperation=0;

}
