/*
 * Wraps a byte array in ByteArrayHolder; ByteCodec supplies its default bytes.
 */
package com.google.android.gms.common;

final class cr extends bytes.ByteArrayHolder {
	cr(byte[] bytes){super(bytes);}
	
	@Override
	protected byte[] getDefaultBytes() {
		return bytes.ByteCodec.toBytes("");
	}
}
