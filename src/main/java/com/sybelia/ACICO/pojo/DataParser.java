/*
 * Base for parsers: parserResponse takes raw text, and getObject returns the parsed result.
 */
package com.sybelia.ACICO.pojo;

public abstract class DataParser
{
	protected String _tag;
	
	public abstract void parserResponse( String data );
	public abstract Object getObject( );
}
