// NativePrinterTemplate loads a template page as <name>.html?data=<the data as JSON, URL-encoded,
// spaces as '+'>; each key and its value is printed as a line.
var m = /[?&]data=([^&]*)/.exec(location.search);
var data = m ? JSON.parse(decodeURIComponent(m[1].replace(/\+/g, ' '))) : {};
for (var key in data) {
    var line = document.createElement('div');
    var value = data[key];
    line.textContent = key + ': ' + (typeof value === 'object' ? JSON.stringify(value) : value);
    document.getElementById('lines').appendChild(line);
}
