// Fills the bundled pages' placeholders; PrivacyActivity calls these once a page has loaded.
function fill(cls, value) {
    var list = document.getElementsByClassName(cls);
    for (var i = 0; i < list.length; i++) {
        list[i].innerText = value;
    }
}
function setCompany(name) { fill('company', name); }
function textModify(name) { fill('appname', name); }
function setqq(qq) { fill('qq', qq); }
function setVipContent(content) { fill('vipcontent', content); }
function setNotice(notice) { fill('notice', notice); }
