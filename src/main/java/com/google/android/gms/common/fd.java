/*
 * Wraps a given byte array in ByteArrayHolder and overrides computeBytes to return
 * ByteCodec.decode output.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class fd extends ByteArrayHolder {
	
	@Override
	protected byte[] computeBytes() {
		
		return ByteCodec.decode("");
		
	}
	
	fd(byte[] bytes) {
		
		super(bytes);
		
	}
}
