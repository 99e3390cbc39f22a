/*
 * Sends a message code to a handler chosen by its first three characters and returns the handler's
 * text for the trimmed code; an unrecognised prefix returns the code unchanged.
 */
package lanrovex.Message;

public class GenerateMessage {
    public static String getMessage(String msgCode){
        // The prefix is read before trimming, so a leading space changes it, and a code shorter
        // than three characters makes substring throw.
        String msgHeader = msgCode.substring(0,3);
        switch (msgHeader){
            case "PLA": return new Lainnya().GetMessage(msgCode.trim());
            case "PMB": return new Pmb().GetMessage(msgCode.trim());
            case "STD": return new Student().GetMessage(msgCode.trim());
            case "DOS": return new Dosen().GetMessage(msgCode.trim());
            case "PAR": return new Parent().GetMessage(msgCode.trim());
            case "MHS": return new Mahasiswa().GetMessage(msgCode.trim());
            case "REK": return new Rektorat().GetMessage(msgCode.trim());
            case "INP": return new Input().GetMessage(msgCode.trim());
            default: return msgCode;
        }
    }
}
