/*
 * Reversal continue reply under a Reversal root; unknown children are skipped.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Root;

@Root(name = "Reversal", strict = false)
public class ReversalContinueResponse extends AbstractConfirmResponse {}
