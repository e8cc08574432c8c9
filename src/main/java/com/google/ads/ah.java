/*
 * Holds three strings and three lists set once in the constructor, which first passes unitId,
 * format and, when non-null, optionalId to d.a; only a, b, c and d_3 are public.
 */
package com.google.ads;

import com.google.ads.e.d;

import java.util.List;

public final class ah {
	public final String a;
	public final String b;
	public final String c;
	public final List d_3;
	private final List e;
	private final List f;

	public ah(
			String optionalId,
			String unitId, 
			String format,
			List networks, 
			List clickurls, 
			List impressionUrls ) {
		d.a(unitId);
		if ( optionalId != null ) {
			d.a(optionalId);
		}
		d.a(format);
		this.a = optionalId;
		this.b = unitId;
		this.c = format;
		this.d_3 = networks;
		this.e = clickurls;
		this.f = impressionUrls;
	}

}
