// Part of the stand-in university server (see Server.java): the endpoints of issue 9.
package campus;

class Orangtua {
    static void register(Server s) {
    }
}
