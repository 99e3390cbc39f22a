// Part of the stand-in university server (see Server.java): the endpoints of issue 8.
package campus;

class Surat {
    static void register(Server s) {
    }
}
