/*
 * Converts between byte arrays and uppercase hex strings, two characters per byte, and rethrows
 * parse errors unchecked.
 */
package app.bluetooth.util;

public class HexCodec
{

	public static String toHex( byte[] bs )
	{
		String   result = "";
		for( byte b : bs )
		{
			String   charStr = "0123456789ABCDEF";
			char   hex;
			hex = charStr.charAt( ( b & 0xf0 ) >> 4 );
			result += String.valueOf(hex);
			hex = charStr.charAt( ( b & 0x0f ) >> 0 );
			result += String.valueOf(hex);
		}
		return result;
	}

	/**
	 * Character.digit accepts both letter cases; i is used only in the message.
	 */
	public static int digitAt( char c, int i ) throws Exception
	{
		int      result;
		result = Character.digit( c, 16 );
		if( result == -1 ) throw new Exception( "Illegal hexadecimal character " + c + " at index " + i );
		return result;
	}

	public static byte[] fromHex( String s )
	{
		try 
		{
			int      length = s.length();
			// "0aFF" gives {0x0A, (byte)0xFF}, while an odd length fails before any parsing.
			if( (length & 1) != 0 ) throw new Exception( "Odd number of characters." );
			byte[]   result = new byte[ length >> 1 ];
			int      i0 = 0;
			int      i1 = 0;
			while( i0 < length )
			{
				int      digit;
				    
				digit = digitAt( s.charAt( i0 ), i0 ) << 4;
				i0++;
				digit |= digitAt( s.charAt( i0 ), i0 );
				i0++;
				result[ i1++ ] = (byte)( digit & 0xff );
			}
			return result;
		} catch ( Throwable e ) 
		{
			throw sneakyThrow( e );
		}
	}

	/* Rethrows any throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable e ) throws T
	{
		// T is inferred as RuntimeException at the call site, so a checked Exception escapes
		// fromHex undeclared.
		throw (T) e;
	}
}
