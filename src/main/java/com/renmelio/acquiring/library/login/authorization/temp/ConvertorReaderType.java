/*
 * Maps the external CardReaderType to the app's ReaderType constant of the same name; both reader
 * conversion and firmware conversion use it.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

public class ConvertorReaderType {

	public static ReaderType convert(final CardReaderType type) {
		// The result starts as UNKNOWN, so a null type or any constant not matched in the chain
		// below maps to UNKNOWN; a reader model added to CardReaderType needs its own branch here,
		// or it converts to UNKNOWN.
		ReaderType res = ReaderType.UNKNOWN;

		// Comparison is by reference with ==, so a null argument matches no branch and does not
		// throw.
		if (type == CardReaderType.UNKNOWN) {
			res = ReaderType.UNKNOWN;
		} else if (type == CardReaderType.DEFTUN) {
			res = ReaderType.DEFTUN;
		} else if (type == CardReaderType.SINGULAR) {
			res = ReaderType.SINGULAR;
		} else if (type == CardReaderType.CCT_RED) {
			res = ReaderType.CCT_RED;
		} else if (type == CardReaderType.ROAM_DATA) {
			res = ReaderType.ROAM_DATA;
		} else if (type == CardReaderType.RP350N) {
			res = ReaderType.RP350N;
		} else if (type == CardReaderType.WISE_PAD) {
			res = ReaderType.WISE_PAD;
		} else if (type == CardReaderType.ROAM_PAD) {
			res = ReaderType.ROAM_PAD;
		} else if (type == CardReaderType.ROAM_PAD_NFC) {
			res = ReaderType.ROAM_PAD_NFC;
		} else if (type == CardReaderType.QPOS) {
			res = ReaderType.QPOS;
		} else if (type == CardReaderType.ICMP) {
			res = ReaderType.ICMP;
		} else if (type == CardReaderType.SPIRE) {
			res = ReaderType.SPIRE;
		} else if (type == CardReaderType.D200) {
			res = ReaderType.D200;
		}
		return res;

	}
}
