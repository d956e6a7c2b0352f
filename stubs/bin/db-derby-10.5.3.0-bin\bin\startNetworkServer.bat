#!/bin/sh
# Stand-in for the Derby network-server script that the program starts by this name: the
# program uses embedded Derby, so there is nothing to start or stop.
exit 0
