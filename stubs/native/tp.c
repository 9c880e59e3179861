/*
 * Stand-in for libtp, the compression proxy that TurboService loads ("tp") and drives through its
 * natives init/connect/poll/poke/disconnect/shutdown. No compression server can be had, so this
 * proxy passes each request on to its host unchanged (nothing is compressed):
 * - init takes the client's strings (the second is its Proxy-Authorization value), listens on a
 *   loopback port and returns it;
 * - connect reports the proxy's state (0: connected, pages go straight to their hosts);
 * - "CONNECT opera:control" with the client's authorization opens the control connection, whose
 *   command lines are taken (IMAGES, WEBP, FEATURES, CTYPE ... need the compression server, so
 *   they change nothing here);
 * - "CONNECT host:port" tunnels; "GET http://host/path" and the other methods are sent on to the
 *   host in origin form (Proxy-* headers dropped, one exchange per connection);
 * - poll waits for a poke or a finished exchange and reports the bytes received from the hosts
 *   and handed to the client through TurboService.statsCallback; shutdown closes the listener.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <unistd.h>

static int listen_fd = -1;
static int wake[2] = { -1, -1 };
static char auth[256];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static long long bytes_in, bytes_out;

static void poke_poll(void) {
    char c = 1;
    if (write(wake[1], &c, 1) < 0) {
        /* the poll thread is gone */
    }
}

static int write_all(int fd, const char *p, size_t n) {
    while (n > 0) {
        ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
        if (w <= 0) {
            return -1;
        }
        p += w;
        n -= (size_t) w;
    }
    return 0;
}

static int dial(const char *host, const char *port) {
    struct addrinfo hints, *res, *ai;
    int fd = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) {
        return -1;
    }
    for (ai = res; ai != NULL && fd < 0; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(res);
    return fd;
}

/* Copies both ways until either side closes; returns the bytes that came from the host. */
static long long relay(int client, int host) {
    char buf[16384];
    long long from_host = 0;
    struct pollfd fds[2] = { { client, POLLIN, 0 }, { host, POLLIN, 0 } };
    for (;;) {
        if (poll(fds, 2, -1) < 0) {
            if (errno == EINTR) {
                continue;
            }
            break;
        }
        if (fds[1].revents) {
            ssize_t n = recv(host, buf, sizeof buf, 0);
            if (n <= 0 || write_all(client, buf, (size_t) n) != 0) {
                break;
            }
            from_host += n;
        }
        if (fds[0].revents) {
            ssize_t n = recv(client, buf, sizeof buf, 0);
            if (n <= 0) {
                /* the client has sent all of its request */
                shutdown(host, SHUT_WR);
                fds[0].fd = -1;
            } else if (write_all(host, buf, (size_t) n) != 0) {
                break;
            }
        }
    }
    return from_host;
}

static const char *header(const char *head, const char *name) {
    size_t len = strlen(name);
    const char *p = strstr(head, "\r\n");
    while (p != NULL && p[2] != '\r') {
        p += 2;
        if (strncasecmp(p, name, len) == 0 && p[len] == ':') {
            p += len + 1;
            while (*p == ' ') {
                p++;
            }
            return p;
        }
        p = strstr(p, "\r\n");
    }
    return NULL;
}

static void take_commands(int fd, const char *head) {
    const char *given = header(head, "Proxy-Authorization");
    char buf[1024];
    if (auth[0] != '\0' && (given == NULL || strncmp(given, auth, strlen(auth)) != 0)) {
        const char *refused = "HTTP/1.0 407 Proxy Authentication Required\r\n\r\n";
        write_all(fd, refused, strlen(refused));
        return;
    }
    /* One command per line; none of them has an effect without the compression server. */
    while (recv(fd, buf, sizeof buf, 0) > 0) {
    }
}

static void *serve(void *arg) {
    int fd = (int) (long) arg, host = -1;
    char head[16384], method[16], target[4096], version[16], name[1024], port[8];
    size_t got = 0;
    char *end = NULL;
    long long from_host = 0;
    while (got < sizeof head - 1 && end == NULL) {
        ssize_t n = recv(fd, head + got, sizeof head - 1 - got, 0);
        if (n <= 0) {
            break;
        }
        got += (size_t) n;
        head[got] = '\0';
        end = strstr(head, "\r\n\r\n");
    }
    if (end == NULL || sscanf(head, "%15s %4095s %15s", method, target, version) != 3) {
        close(fd);
        return NULL;
    }
    if (strcmp(method, "CONNECT") == 0 && strcmp(target, "opera:control") == 0) {
        take_commands(fd, head);
    } else if (strcmp(method, "CONNECT") == 0) {
        if (sscanf(target, "%1023[^:]:%7s", name, port) == 2 && (host = dial(name, port)) >= 0) {
            const char *ok = "HTTP/1.1 200 Connection established\r\n\r\n";
            size_t rest = got - (size_t) (end + 4 - head);
            if (write_all(fd, ok, strlen(ok)) == 0 && write_all(host, end + 4, rest) == 0) {
                from_host = relay(fd, host);
            }
        }
    } else {
        /* http://name[:port]/path: the request goes to name in origin form. */
        const char *p = strncmp(target, "http://", 7) == 0 ? target + 7 : NULL;
        const char *path = p != NULL ? strchr(p, '/') : NULL;
        size_t hostlen = p == NULL ? 0 : (path != NULL ? (size_t) (path - p) : strlen(p));
        if (p != NULL && hostlen > 0 && hostlen < sizeof name) {
            char *colon;
            memcpy(name, p, hostlen);
            name[hostlen] = '\0';
            strcpy(port, "80");
            if ((colon = strchr(name, ':')) != NULL) {
                *colon = '\0';
                snprintf(port, sizeof port, "%s", colon + 1);
            }
            host = dial(name, port);
        }
        if (host >= 0) {
            char out[sizeof head + 64];
            size_t len = (size_t) snprintf(out, sizeof out, "%s %s %s\r\nConnection: close", method,
                    path != NULL ? path : "/", version);
            const char *line = strstr(head, "\r\n");
            while (line != NULL && line < end) {
                const char *next = strstr(line + 2, "\r\n");
                if (strncasecmp(line + 2, "Proxy-", 6) != 0 && strncasecmp(line + 2, "Connection:", 11) != 0
                        && next != NULL && len + (size_t) (next - line) < sizeof out) {
                    memcpy(out + len, line, (size_t) (next - line));
                    len += (size_t) (next - line);
                }
                line = next;
            }
            memcpy(out + len, "\r\n\r\n", 4);
            len += 4;
            if (write_all(host, out, len) == 0 && write_all(host, end + 4, got - (size_t) (end + 4 - head)) == 0) {
                from_host = relay(fd, host);
            }
        } else {
            const char *bad = "HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
            write_all(fd, bad, strlen(bad));
        }
    }
    if (host >= 0) {
        close(host);
    }
    close(fd);
    if (from_host > 0) {
        /* Passed on unchanged: what came from the host is what the client got. */
        pthread_mutex_lock(&lock);
        bytes_in += from_host;
        bytes_out += from_host;
        pthread_mutex_unlock(&lock);
        poke_poll();
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_opera_android_turbo_TurboService_init(JNIEnv *env, jobject self,
        jstring clientId, jstring authorization, jstring version, jstring model, jstring mcc,
        jstring mnc, jstring imei, jstring subscriber) {
    struct sockaddr_in addr;
    socklen_t len = sizeof addr;
    const char *given = authorization != NULL ? (*env)->GetStringUTFChars(env, authorization, NULL) : NULL;
    snprintf(auth, sizeof auth, "%s", given != NULL ? given : "");
    if (given != NULL) {
        (*env)->ReleaseStringUTFChars(env, authorization, given);
    }
    if (wake[0] < 0 && pipe(wake) != 0) {
        return -1;
    }
    if (listen_fd >= 0) {
        close(listen_fd);
    }
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    listen_fd = socket(AF_INET, SOCK_STREAM, 0);
    if (listen_fd < 0 || bind(listen_fd, (struct sockaddr *) &addr, sizeof addr) != 0
            || listen(listen_fd, 32) != 0 || getsockname(listen_fd, (struct sockaddr *) &addr, &len) != 0) {
        return -1;
    }
    return ntohs(addr.sin_port);
}

JNIEXPORT jint JNICALL Java_com_opera_android_turbo_TurboService_connect(JNIEnv *env, jobject self) {
    /* No compression server: pages go straight to their hosts, so the proxy is up while it listens. */
    return listen_fd >= 0 ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_com_opera_android_turbo_TurboService_poll(JNIEnv *env, jobject self, jlong timeoutMs) {
    struct pollfd fds[2] = { { listen_fd, POLLIN, 0 }, { wake[0], POLLIN, 0 } };
    long long in, out;
    if (listen_fd < 0) {
        return -1;
    }
    if (poll(fds, 2, timeoutMs < 0 ? -1 : (int) timeoutMs) < 0 && errno != EINTR) {
        return -1;
    }
    if (fds[0].revents & POLLIN) {
        int fd = accept(listen_fd, NULL, NULL);
        pthread_t thread;
        if (fd >= 0 && pthread_create(&thread, NULL, serve, (void *) (long) fd) == 0) {
            pthread_detach(thread);
        } else if (fd >= 0) {
            close(fd);
        }
    }
    if (fds[1].revents & POLLIN) {
        char buf[64];
        if (read(wake[0], buf, sizeof buf) < 0) {
            return -1;
        }
    }
    pthread_mutex_lock(&lock);
    in = bytes_in;
    out = bytes_out;
    bytes_in = bytes_out = 0;
    pthread_mutex_unlock(&lock);
    if (in > 0 || out > 0) {
        jclass turbo = (*env)->GetObjectClass(env, self);
        jmethodID stats = (*env)->GetStaticMethodID(env, turbo, "statsCallback", "(JJ)V");
        if (stats != NULL) {
            (*env)->CallStaticVoidMethod(env, turbo, stats, (jlong) in, (jlong) out);
        }
        (*env)->DeleteLocalRef(env, turbo);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_opera_android_turbo_TurboService_poke(JNIEnv *env, jobject self, jint more) {
    poke_poll();
}

JNIEXPORT void JNICALL Java_com_opera_android_turbo_TurboService_disconnect(JNIEnv *env, jobject self, jboolean wakeUp) {
    /* Nothing is held open to a compression server; the next connect reports the state again. */
    if (wakeUp) {
        poke_poll();
    }
}

JNIEXPORT void JNICALL Java_com_opera_android_turbo_TurboService_shutdown(JNIEnv *env, jobject self) {
    if (listen_fd >= 0) {
        close(listen_fd);
        listen_fd = -1;
    }
}
