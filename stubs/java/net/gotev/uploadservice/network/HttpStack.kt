// Stand-in for Android Upload Service 4.x's HttpStack (only 3.3 is served): handed to UploadTask.upload(); the tasks
// here upload through their own clients, so it offers nothing.
package net.gotev.uploadservice.network

interface HttpStack
