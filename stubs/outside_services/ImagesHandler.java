// Part of the outside services' replacement (see OutsideServices): the pictures the other services link to
// (products, offers, recipes, the Careem driver). GET images/NAME.png gives the file images/NAME.png beside
// this class, or 404.
package outside_services;

import java.io.IOException;
import java.io.InputStream;

class ImagesHandler extends ServiceHandler {

    @Override
    void serve(Request request) throws IOException {
        try (InputStream in = request.path.matches("[a-z_]+\\.png") ? dataStream("images/" + request.path) : null) {
            if (in == null) {
                sendError(request, 404, "no picture " + request.path);
                return;
            }
            send(request.exchange, 200, "image/png", in.readAllBytes());
        }
    }
}
