// Part of the stand-in university server (see Server.java): the endpoints of issue 6.
package campus;

class Akademik {
    static void register(Server s) {
    }
}
