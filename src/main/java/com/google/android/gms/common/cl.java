/*
 * Wraps a byte array in ByteArrayHolder; default bytes come from ByteCodec.
 */
package com.google.android.gms.common;

final class cl extends bytes.ByteArrayHolder {
	cl(byte[] bytes){super(bytes);}
	
	@Override
	protected byte[] getDefaultBytes() {
		return bytes.ByteCodec.toBytes("");
	}
}
