/*
 * Names the HTTP statuses the controller answers with; each constant holds its numeric code, which
 * getCode returns.
 */
package net.obnotia.essential.core.constants;

public enum HttpStatusCode {

    OK(200), NoContent(204), BadRequest(400), Unauthorized(401), NotFound(404), MethodNotAllowed(405),
    NotAcceptable(406), UnsupportedMediaType(415), InternalServerError(500);

    private final int code;

    private HttpStatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
