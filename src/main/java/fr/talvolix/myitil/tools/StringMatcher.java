package fr.talvolix.myitil.tools;

public class StringMatcher {

    /**
     * Tells whether the keyword occurs in the value, trying each start position in turn:
     * ("xab","ab") and ("aab","ab") are true. An empty keyword matches.
     */
    public static boolean match(String value, String keyword) {

        if(value!=null && keyword!=null && (keyword.length()<=value.length()) ) {

            int matchCount=0, limit=0;
            while(limit<value.length() && matchCount<keyword.length()) {

                 char targetChar=keyword.charAt(matchCount);
                 char inputChar=value.charAt(limit);

                 if(targetChar==inputChar) {
                            matchCount++; // if char matches, increment both counts for the next char check
                            limit++;
                 } else {
                            // start again one character after where this partial match began
                            limit = limit - matchCount + 1;
                            matchCount = 0;
                 }

            }

            if(matchCount==keyword.length())
                   return true;

        }

        return false;

 }

}
