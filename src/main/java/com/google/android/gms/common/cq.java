/*
 * Wraps a byte array in ByteArrayHolder, with ByteCodec-converted default bytes.
 */
package com.google.android.gms.common;

final class cq extends bytes.ByteArrayHolder {
	cq(byte[] bytes){super(bytes);}
	
	@Override
	protected byte[] getDefaultBytes() {
		return bytes.ByteCodec.toBytes("");
	}
}
