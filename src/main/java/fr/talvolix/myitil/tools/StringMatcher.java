package fr.talvolix.myitil.tools;

public class StringMatcher {

    /**
     * Skips ahead to the first character equal to the keyword's first, then checks the keyword
     * there: ("xab","ab") is true, ("aab","ab") is false. An empty keyword throws.
     */
    public static boolean match(String value, String keyword) {

        if(value!=null && keyword!=null && (keyword.length()<=value.length()) ) {

            int matchCount=0, limit=0;
            do {

                 char targetChar=keyword.charAt(matchCount);
                 char inputChar=value.charAt(limit);

                 if(targetChar==inputChar) {
                            matchCount++; // if char matches, increment both counts for the next char check
                            limit++;
                 } else {
                            // After a partial match fails, no later start position is tried.
                            if(matchCount>0)
                                  break;
                            limit++; // no char matched yet: move on in the input only
                 }

            }while(limit<value.length() && matchCount<keyword.length());

            if(matchCount==keyword.length())
                   return true;

        }

        return false;

 }

}
