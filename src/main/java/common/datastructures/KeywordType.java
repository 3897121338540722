package common.datastructures;

/**
 * Serves only as a holder for the nested enum.
 */
public class KeywordType {
	
	public static enum KEYWORD_TYPE
	{
		/**
		 * Keyword is NOT a start or end
		 */
		NONE,
		/**
		 * Keyword is a START element
		 */
		START,
		/**
		 * Keyword is an END element
		 */
		END,
		/**
		 * Keyword is BOTH a START and END element
		 */
		BOTH;
	}
	
}
